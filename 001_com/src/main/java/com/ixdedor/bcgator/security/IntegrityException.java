/*
 * Signals a failed integrity check as an IOException, so IOException handlers also catch it; the
 * constructors taking a cause fold its text into the message without chaining it.
 */
package com.ixdedor.bcgator.security;

import java.io.IOException;

/**
 * 무결성검증에 실패한 경우 발생하는 예외
 */
public class IntegrityException extends IOException {
	static final long serialVersionUID = 0;
	
	public IntegrityException(){
		super();
	}
	
	public IntegrityException(String message){
		super(message);
	}
	
	public IntegrityException(Throwable cause){
		super(cause+"");
	}
	
	public IntegrityException(String msg, Throwable cause){
		super(msg+":"+cause.toString());
	}		
}
