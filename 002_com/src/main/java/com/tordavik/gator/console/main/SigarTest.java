/*
 * Looks up a fixed path and its parent, the text before the last '/', through Sigar and prints the
 * parent's permission string; the Sigar instance is closed in finally even after an error.
 */
package com.tordavik.gator.console.main;

import org.hyperic.sigar.FileInfo;
import org.hyperic.sigar.Sigar;

/**
 * Sigar로 파일 정보를 얻어 권한 문자열을 출력하는 테스트 클래스다.
 */
public class SigarTest {
	public static void main(String[] args) {
		Sigar sigarImpl = null;
		
		StringBuffer sb = new StringBuffer();
		
		String realFileName = "D:/sys_test/EzGator_v3.1";
		
		try {
			sigarImpl = new Sigar();
			FileInfo fileInfo = sigarImpl.getFileInfo(realFileName);
			FileInfo parentFileInfo = sigarImpl.getFileInfo(realFileName.substring(0, realFileName.lastIndexOf("/")));
			
			System.out.println(parentFileInfo.getPermissionsString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(sigarImpl != null){
				sigarImpl.close();
			}
		}
	}
}
