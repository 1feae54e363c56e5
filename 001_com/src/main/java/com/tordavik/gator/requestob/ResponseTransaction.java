package com.tordavik.gator.requestob;

import java.io.Serializable;

/**
 * 관리 서비스에 넘기는 요청 값 객체.
 */
public class ResponseTransaction implements Serializable {
	static final long serialVersionUID = 0L;
}
