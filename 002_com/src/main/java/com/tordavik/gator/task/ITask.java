package com.tordavik.gator.task;

/**
 * 전송 작업(업로드/다운로드 스레드)의 이름과 재시도 대기 시각.
 */
public interface ITask {
	public String getTaskName();

	public void setTaskName(String taskName);

	public long getWaitTime();

	public void setWaitTime(long waitTime);
}
