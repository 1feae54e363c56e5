package com.tordavik.gator.admin.client.common;

import java.io.Serializable;

/**
 * 관리 서비스 요청의 처리 결과: 성공 여부와 메시지.
 */
public class GatorString implements Serializable {
	static final long serialVersionUID = 0L;

	private boolean status;
	private String msg;

	public GatorString(boolean status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public boolean isStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
