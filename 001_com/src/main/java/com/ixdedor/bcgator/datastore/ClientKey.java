/*
 * Holds one client key record: current and previous key strings, a version, an apply flag and
 * audit dates. fromArray fills only the eight non-key fields from a positional list and leaves the
 * four key strings as they were, so callers must set keys through their setters. toString prints
 * the public keys but shows only "****" or "null" for private keys.
 */
package com.ixdedor.bcgator.datastore;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientKey implements Serializable
{
	static final long serialVersionUID = 0L;
	
	private Integer clientKeySeq;
	private Integer clientSeq;
	private String  keyVersion;
	private String  applyYn;
	private String  publicKey;
	private String  privateKey;
	private String  oldPublicKey;
	private String  oldPrivateKey;
	private String	startDate;
	private String	finalDate;
	private String  modifyUser;
	private String	modifyDate;
	
	public Integer getClientKeySeq()                    { return clientKeySeq;                      }
	public void setClientKeySeq(Integer clientKeySeq)   { this.clientKeySeq = clientKeySeq;         }
	public Integer getClientSeq()                       { return clientSeq;                         }
	public void setClientSeq(Integer clientSeq)         { this.clientSeq = clientSeq;               }
	public String getKeyVersion()                       { return keyVersion;                        }
	public void setKeyVersion(String keyVersion)        { this.keyVersion = keyVersion;             }
	public String getApplyYn()                          { return applyYn;                           }
	public void setApplyYn(String applyYn)              { this.applyYn = applyYn;                   }
	public String getPublicKey()                        { return publicKey;                         }
	public void setPublicKey(String publicKey)          { this.publicKey = publicKey;               }
	public String getPrivateKey()                       { return privateKey;                        }
	public void setPrivateKey(String privateKey)        { this.privateKey = privateKey;             }
	public String getOldPublicKey()                     { return oldPublicKey;                      } 
	public void setOldPublicKey(String oldPublicKey)    { this.oldPublicKey = oldPublicKey;         }
	public String getOldPrivateKey()                    { return oldPrivateKey;                     }
	public void setOldPrivateKey(String oldPrivateKey)  { this.oldPrivateKey = oldPrivateKey;       }
	public String getStartDate()                        { return startDate;                         }
	public void setStartDate(String startDate)          { this.startDate = startDate;               }
	public String getFinalDate()                        { return finalDate;                         }
	public void setFinalDate(String finalDate)          { this.finalDate = finalDate;               }
	public String getModifyUser()                       { return modifyUser;                        }
	public void setModifyUser(String modifyUser)        { this.modifyUser = modifyUser;             }
	public String getModifyDate()                       { return modifyDate;                        }
	public void setModifyDate(String modifyDate)        { this.modifyDate = modifyDate;             }
	
	/**
	 * Reads eight slots in this order: key sequence, client sequence, version, apply flag, start
	 * date, final date, modifying user, modify date. A shorter list or a wrongly typed slot makes
	 * it print the error and return null, with the earlier setters already applied.
	 */
	public ClientKey fromArray(ArrayList array)
	{
		try
		{
			int n = 0;
			setClientKeySeq((Integer) array.get(n++));
			setClientSeq((Integer) array.get(n++));
			setKeyVersion((String) array.get(n++));
			setApplyYn((String) array.get(n++));
			setStartDate((String) array.get(n++));
			setFinalDate((String) array.get(n++));
			setModifyUser((String) array.get(n++));
			setModifyDate((String) array.get(n++));
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			return null;
		}
		// Reached only if all eight reads succeed, because the catch block returns null first.
		return this;
	}
	

	/**
	 * Joins all twelve fields with ":", masking the private ones.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(getClientKeySeq());   sb.append(":");
		sb.append(getClientSeq());      sb.append(":");
		sb.append(getKeyVersion());     sb.append(":");
		sb.append(getApplyYn());        sb.append(":");
		sb.append(getPublicKey());      sb.append(":");
		// A stored private key of any length prints as "****", and a missing one prints as "null",
		// so the output shows whether a key exists but not its value.
		sb.append(getPrivateKey() == null ? null : "****");     sb.append(":");
		sb.append(getOldPublicKey());   sb.append(":");
		sb.append(getOldPrivateKey() == null ? null : "****");  sb.append(":");
		sb.append(getStartDate());      sb.append(":");
		sb.append(getFinalDate());      sb.append(":");
		sb.append(getModifyUser());     sb.append(":");
		sb.append(getModifyDate());
		return sb.toString();
	}
}
