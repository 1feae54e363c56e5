package com.tordavik.gator.admin.client.common.message;

/**
 * 서버 정지 등 Gator 제어 요청. 응답은 GatorControlResponseMessage이다.
 */
public class GatorStopRequestMessage extends GatorControlRequestMessage {
    /** Default serial version */
    static final long serialVersionUID = 0L;

    public GatorStopRequestMessage() {
    }
}
