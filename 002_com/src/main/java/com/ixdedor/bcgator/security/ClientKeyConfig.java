/*
 * Builds a FileKeyManager from the given home path and passes each key request straight to it.
 */
package com.ixdedor.bcgator.security;

import java.security.PrivateKey;
import java.security.PublicKey;

public class ClientKeyConfig {
	/**
	 * key manager
	 */
	private FileKeyManager keyManager;
	
	/**
	 * Constructor
	 */
	public ClientKeyConfig(String gatordHome) {
		// Created once here, so both getters read from the same manager.
		this.keyManager = new FileKeyManager(gatordHome);
	}
	
	/**
	 * private key
	 */
	public PrivateKey getPrivateKey() {
		return keyManager.getPrivateKey(); 
	}
	
	/**
	 * public key
	 */
	public PublicKey getPublicKey() {
		return keyManager.getPublicKey(); 
	}
	
}
