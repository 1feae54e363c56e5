/*
 * Holds the fixed vocabulary of transfer result codes and their message texts as string constants.
 * Codes are five-digit, zero-padded numeric strings grouped by leading digit: 1xxxx for
 * integration manager checks, 2xxxx outbound transfer, 3xxxx inbound transfer, 4xxxx hashing, and
 * 5xxxx and 6xxxx for the rest. Each failure code CODE_n_NAME has a partner CODE_n_MSG, matched
 * only by the shared number in the name, since no method or map links them. Callers pick a code
 * and, where needed, the message with the same number.
 */
package com.tordavik.gator.error;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers change
 * nothing, and any class that implements this interface can use every constant without qualifying
 * it. There are no methods, so turning a received code back into its message must be done by the
 * caller.
 */
public interface TransErrorMessage {
	// ////////////////////////////////////
	// integration manager : 10000 ~ 20000 사이
	// transfer outbound 관련 : 20000 ~ 30000 사이
	// transfer inbound 관련 : 30000 ~ 40000 사이
	// hash 관련 : 40000 ~ 50000 사이
	// 그 외 other : 50000 ~ 99999(성공인 00000, 99999 값 제외)
	// String values are only numbers.
	
	// 00000 : 성공 
	// 99999 : 요구가 들어 왔음을 알림
	final static public String CODE_00000_OK = "00000";
	/**
	 * 00000 and 99999 are the only codes without a _MSG partner. Because every code has exactly
	 * five digits, string order matches numeric order, for example "00000" < "10001" < "99999".
	 * Codes that arrive from outside are not the same String instances as these constants, so
	 * compare them with equals rather than ==.
	 */
	final static public String CODE_99999_READY = "99999";
	
	// integration manager
	// file 관련
	final static public String CODE_10001_UPLOAD_ARGUMENTS_ERROR = "10001";
	/**
	 * Numbering runs on without reset from the file checks here (10001 to 10008) into the argument
	 * checks below (10009 to 10030), so every code in the 1xxxx band is unique even across the two
	 * sub-groups.
	 */
	final static public String CODE_10002_UPLOAD_FILE_NOT_EXIST = "10002";
	final static public String CODE_10003_FILE_PERMISSION_ERROR = "10003";
	final static public String CODE_10004_INVALID_TASKID_ERROR = "10004";
	final static public String CODE_10005_FILE_COMPATIBILITY_ERROR = "10005";
	final static public String CODE_10006_FILE_SIZE_ZERO_ERROR = "10006";
	final static public String CODE_10007_NULL_FILE_ERROR = "10007";
	final static public String CODE_10008_TRANSLOG_SETTING_ERROR = "10008";
	// arguments 관련
	final static public String CODE_10009_NO_EXISTENCE_SOURCE_SERVER_ERROR = "10009";
	/**
	 * The argument group starts at 10009, right after the last file check. A new integration
	 * manager code should take 10031 so it does not collide with either group.
	 */
	final static public String CODE_10010_NO_EXISTENCE_TARGET_SERVER_ERROR = "10010";
	final static public String CODE_10011_INACTIVE_TASKID_ERROR = "10011";
	final static public String CODE_10012_NOT_EXIST_VALID_RELAY_SERVER_ERROR = "10012";
	final static public String CODE_10013_FAILED_TO_CONNECT_TARGET_SERVER_ERROR = "10013";
	final static public String CODE_10014_NO_TRANS_INFO_INSUFFICIENT_ERROR = "10014";
	final static public String CODE_10015_NO_SENDMETHOD_ERROR = "10015";
	final static public String CODE_10016_NO_TASK2HOSTS_ERROR = "10016";
	final static public String CODE_10017_FAILED_INQUIRY_TASKINFO_ERROR = "10017";
	final static public String CODE_10018_INSUFFICIENT_SYSTEMINFO_ERROR = "10018";
	final static public String CODE_10019_NOT_ALIVE_INTEGRATION_SERVER_ERROR = "10019";
	final static public String CODE_10020_NOT_ALIVE_EVENT_MANAGER_ERROR = "10020";
	final static public String CODE_10021_FAILED_CONNECT_SOURCE_SERVER_ERROR = "10021";
	final static public String CODE_10022_FAILED_TO_REQUEST_TRANSMISSION_ERROR = "10022";
	final static public String CODE_10023_FAILED_TO_REQUEST_RENAME_ERROR = "10023";
	final static public String CODE_10024_FAILED_TO_REMOVE_SOURCE_FILE_ERROR = "10024";
	final static public String CODE_10025_CANNOT_CONNECT_DAEMON_ERROR = "10025";
	final static public String CODE_10026_FAILED_TO_REQUEST_COMPATIBILITY_ERROR = "10026";
	final static public String CODE_10027_INVALID_HOSTSERVERNAME_ERROR = "10027";
	final static public String CODE_10028_UPLOAD_FILE_IS_DIRECTORY = "10028";
	final static public String CODE_10029_FAILED_CREATE_TASK_FILE = "10029";
	final static public String CODE_10030_NULL_ID_PASSWORD_ERROR = "10030";

	// transfer engine : outbound
	final static public String CODE_20001_TRANSFER_IO_ERROR = "20001";
	/**
	 * Outbound codes 20001 to 20014 run in order with no gaps. Several share a suffix with an
	 * inbound code in the 3xxxx band, so the leading digit is the only thing that tells the
	 * transfer direction.
	 */
	final static public String CODE_20002_SOCKET_CONNECTION_OPEN_ERROR = "20002";
	final static public String CODE_20003_INTEGRATION_SERVER_LOGIN_FAILED_ERROR = "20003";
	final static public String CODE_20004_NOTIFY_CLIENT_TYPE_ERROR = "20004";
	final static public String CODE_20005_SERVER_PUBLIC_KEY_ERROR = "20005";
	final static public String CODE_20006_SEND_SESSION_KEY_ERROR = "20006";
	final static public String CODE_20007_SWITCHON_ERROR = "20007";
	final static public String CODE_20008_SWITCHOFF_ERROR = "20008";
	final static public String CODE_20009_FAILED_TO_CONNECT_EZGATORSERVER_ERROR = "20009";
	final static public String CODE_20010_EZGATOR_TRANSFER_SERVER_LOGIN_FAILED_ERROR = "20010";
	final static public String CODE_20011_THERE_IS_NO_EZGATOR_TRANSFER_SERVER = "20011";
	final static public String CODE_20012_SMS_SERVER_DOWN = "20012";
	final static public String CODE_20013_MAX_CONNECTION_ERROR = "20013";
	final static public String CODE_20014_EZCOPY_INACTIVE_ERROR = "20014";
	
	// transfer inbound 
	final static public String CODE_30001_TRANSFER_IO_ERROR = "30001";
	/**
	 * 30001 to 30006 mirror 20001 to 20006 by suffix, and 30001, 30002, 30004, 30005 and 30006 use
	 * the same message text as their outbound twins. Only the code, not the message, shows which
	 * side failed.
	 */
	final static public String CODE_30002_SOCKET_CONNECTION_OPEN_ERROR = "30002";
	final static public String CODE_30003_EZGATORSERVER_LOGIN_FAILED_ERROR = "30003";
	final static public String CODE_30004_NOTIFY_CLIENT_TYPE_ERROR = "30004";
	final static public String CODE_30005_SERVER_PUBLIC_KEY_ERROR = "30005";
	final static public String CODE_30006_SEND_SESSION_KEY_ERROR = "30006";
	final static public String CODE_30007_GET_CIPHER_TYPE_ERROR = "30007";
	final static public String CODE_30008_UPLOAD_550 = "30008";
	final static public String CODE_30009_CONNCEION_CLOSED_WITHOUT_INDICATION_ERROR = "30009";
	final static public String CODE_30010_DATA_CONNECTION_OPEN_ERROR = "30010";
	final static public String CODE_30011_CREATE_TEMP_FOLDER_FILE_ERROR = "30011";
	final static public String CODE_30012_FILE_DUPLICATION_ERROR = "30012";
	final static public String CODE_30013_NO_TARGET_DIR_ERROR = "30013";
	final static public String CODE_30014_TRANSFER_INTERRUPT_ERROR = "30014";
	final static public String CODE_30015_TRANSFER_EXECUTION_ERROR = "30015";
	final static public String CODE_30016_FAILED_TO_DATASTREAM_TIMEOUT_ERROR = "30016";
	
	// hash 관련
	final static public String CODE_40001_INVALID_KEY_ERROR = "40001";
	/**
	 * 40002 is the catch-all of the hash group and sits between specific codes rather than at
	 * either end, so scan the whole group before reusing a number.
	 */
	final static public String CODE_40002_UNKNOWN_ERROR = "40002";
	final static public String CODE_40003_NO_SUCH_ALGORITHM_ERROR = "40003";
	final static public String CODE_40004_NO_SUCH_PROVIDER_ERROR = "40004";
	final static public String CODE_40005_FAILED_TO_GET_SOURCE_FILE_ERROR = "40005";
	final static public String CODE_40006_FAILED_TO_GET_TARGET_FILE_ERROR = "40006";
	final static public String CODE_40007_HASHING_VALUE_DIFFERENT_ERROR = "40007";
	
	// file related error : rename, delete 
	final static public String CODE_50001_FAIL_RENAME_ERROR = "50001";
	/**
	 * The 5xxxx codes fall inside the 50000 to 99999 "other" band from the range comment at the
	 * top, even though they are grouped here as file rename and delete results.
	 */
	final static public String CODE_50002_FAIL_REMOVE_TEMP_FILE_ERROR = "50002";
	final static public String CODE_50003_SET_FAILURE_ALL_TRANSFER = "50003";
	final static public String CODE_50004_SET_FAILURE_ALL_TRANSFER_BY_HANG  = "50004";
				
	// 기타
	final static public String CODE_60001_EVENT_REGISTER_ERROR = "60001";
	/**
	 * The 6xxxx group lies in the same "other" band as the 5xxxx group, so the leading digit alone
	 * does not separate these two groups from each other.
	 */
	final static public String CODE_60002_THERE_IS_NO_VALID_CLIENT_ERROR = "60002";
	final static public String CODE_60003_EVENT_TIMEOUT = "60003";
	final static public String CODE_60004_REQUEST_COMPATIBILITY_TIMEOUT = "60004";
	final static public String CODE_60005_REQUEST_TRANSMISSION_TIMEOUT = "60005";
	final static public String CODE_60006_REQUEST_RENAME_TIMEOUT = "60006";
	final static public String CODE_60007_REQUEST_OPTION_TIMEOUT = "60007";
	final static public String CODE_60008_FAILED_REMOVE_SOURCE_FILE_FOR_OPTION="60008";
	final static public String CODE_60009_THERE_IS_NO_SOURCE_FILE_FOR_OPTION="60009";
	/**
	 * 60010 is the highest failure code defined. Any new code in this band should take 60011 and
	 * needs a matching CODE_60011_MSG below.
	 */
	final static public String CODE_60010_BACKUP_DB_SYNCH_ERROR = "60010";
	
	// error message
	final static public String CODE_10001_MSG = "UPLOAD_ARGUMENTS_ERROR ";
	/**
	 * Most message texts repeat the constant name without its CODE_n_ prefix and end with a
	 * trailing space, so text appended right after them is already separated by one space.
	 */
	final static public String CODE_10002_MSG = "UPLOAD_FILE_NOT_EXIST ";
	final static public String CODE_10003_MSG = "FILE_PERMISSION_ERROR ";
	final static public String CODE_10004_MSG = "INVALID_TASKID_ERROR ";
	final static public String CODE_10005_MSG = "FILE_COMPATIBILITY_ERROR ";
	final static public String CODE_10006_MSG = "FILE_SIZE_ZERO_ERROR ";
	final static public String CODE_10007_MSG = "NULL_FILE_ERROR ";
	final static public String CODE_10008_MSG = "TRANSLOG_SETTING_ERROR ";
	final static public String CODE_10009_MSG = "NO_EXISTENCE_SOURCE_SERVER_ERROR ";
	final static public String CODE_10010_MSG = "NO_EXISTENCE_TARGET_SERVER_ERROR ";
	final static public String CODE_10011_MSG = "INACTIVE_TASKID_ERROR ";
	/**
	 * The text for 10012 is not the constant's name suffix: the constant says
	 * NOT_EXIST_VALID_RELAY_SERVER while the message says NO_EXISTENCE_RELAY_SERVER_ERROR. Logs
	 * search by this text, not by the constant name. 10015 and 10016 likewise read NO_EXISTENCE
	 * where their constants say NO.
	 */
	final static public String CODE_10012_MSG = "NO_EXISTENCE_RELAY_SERVER_ERROR ";
	final static public String CODE_10013_MSG = "FAILED_TO_CONNECT_TARGET_SERVER_ERROR ";
	final static public String CODE_10014_MSG = "TRANS_INFO_INSUFFICIENT_ERROR ";
	final static public String CODE_10015_MSG = "NO_EXISTENCE_SENDMETHOD_ERROR ";
	final static public String CODE_10016_MSG = "NO_EXISTENCE_TASK2HOSTS_ERROR ";
	final static public String CODE_10017_MSG = "FAILED_INQUIRY_TASKINFO_ERROR ";
	final static public String CODE_10018_MSG = "INSUFFICIENT_SYSTEMINFO_ERROR ";
	final static public String CODE_10019_MSG = "NOT_ALIVE_INTEGRATION_SERVER_ERROR ";
	final static public String CODE_10020_MSG = "NOT_ALIVE_EVENT_MANAGER_ERROR ";
	final static public String CODE_10021_MSG = "FAILED_CONNECT_SOURCE_SERVER_ERROR ";
	final static public String CODE_10022_MSG = "FAILED_TO_REQUEST_TRANSMISSION_ERROR ";
	final static public String CODE_10023_MSG = "FAILED_TO_REQUEST_RENAME_ERROR ";
	final static public String CODE_10024_MSG = "FAILED_TO_REMOVE_SOURCE_FILE_ERROR ";
	final static public String CODE_10025_MSG = "CANNOT_CONNECT_DAEMON_ERROR ";
	final static public String CODE_10026_MSG = "FAILED_TO_REQUEST_COMPATIBILITY_ERROR ";
	final static public String CODE_10027_MSG = "INVALID_HOSTSERVERNAME_ERROR ";
	final static public String CODE_10028_MSG = "UPLOAD_FILE_IS_DIRECTORY ";
	final static public String CODE_10029_MSG = "FAILED_CREATE_TASK_FILE ";
	final static public String CODE_10030_MSG = "NULL_ID_PASSWORD_ERROR ";
	
	/**
	 * Outbound message texts follow the code order 20001 to 20014, one for each code defined
	 * above.
	 */
	final static public String CODE_20001_MSG = "TRANSFER_IO_ERROR ";
	final static public String CODE_20002_MSG = "SOCKET_CONNECTION_OPEN_ERROR ";
	final static public String CODE_20003_MSG = "INTEGRATION_SERVER_LOGIN_FAILED_ERROR ";
	final static public String CODE_20004_MSG = "NOTIFY_CLIENT_TYPE_ERROR ";
	final static public String CODE_20005_MSG = "SERVER_PUBLIC_KEY_ERROR ";
	final static public String CODE_20006_MSG = "SEND_SESSION_KEY_ERROR ";
	/**
	 * 20007 and 20008 read SWITCHING_PORT_OPEN_ERROR and SWITCHING_PORT_CLOSE_ERROR in messages,
	 * while their code constants are named SWITCHON and SWITCHOFF.
	 */
	final static public String CODE_20007_MSG = "SWITCHING_PORT_OPEN_ERROR ";
	final static public String CODE_20008_MSG = "SWITCHING_PORT_CLOSE_ERROR ";
	final static public String CODE_20009_MSG = "FAILED_TO_CONNECT_EZGATORSERVER_ERROR ";
	/**
	 * From 20010 to 20014 the texts have no trailing space, unlike the earlier outbound messages,
	 * so a caller that appends text directly gets no separator.
	 */
	final static public String CODE_20010_MSG = "EZGATOR_TRANSFER_SERVER_LOGIN_FAILED_ERROR";
	final static public String CODE_20011_MSG = "THERE_IS_NO_EZGATOR_TRANSFER_SERVER";
	final static public String CODE_20012_MSG = "SMS_SERVER_DOWN";
	final static public String CODE_20013_MSG = "MAX_CONNECTION_ERROR";
	final static public String CODE_20014_MSG = "EZCOPY_INACTIVE_ERROR";
	
	/**
	 * Inbound message texts follow the code order 30001 to 30016. Five of them match the outbound
	 * texts word for word.
	 */
	final static public String CODE_30001_MSG = "TRANSFER_IO_ERROR ";
	final static public String CODE_30002_MSG = "SOCKET_CONNECTION_OPEN_ERROR ";
	final static public String CODE_30003_MSG = "EZGATORSERVER_LOGIN_FAILED_ERROR ";
	final static public String CODE_30004_MSG = "NOTIFY_CLIENT_TYPE_ERROR ";
	final static public String CODE_30005_MSG = "SERVER_PUBLIC_KEY_ERROR ";
	final static public String CODE_30006_MSG = "SEND_SESSION_KEY_ERROR ";
	final static public String CODE_30007_MSG = "GET_CIPHER_TYPE_ERROR ";
	final static public String CODE_30008_MSG = "UPLOAD_550 ";
	final static public String CODE_30009_MSG = "CONNCEION_CLOSED_WITHOUT_INDICATION_ERROR ";
	final static public String CODE_30010_MSG = "DATA_CONNECTION_OPEN_ERROR ";
	final static public String CODE_30011_MSG = "CREATE_TEMP_FOLDER_FILE_ERROR ";
	final static public String CODE_30012_MSG = "FILE_DUPLICATION_ERROR ";
	/**
	 * The 30013 text says NOT_EXISTENCE_TARGET_DIR while its code constant is named NO_TARGET_DIR.
	 */
	final static public String CODE_30013_MSG = "NOT_EXISTENCE_TARGET_DIR_ERROR ";
	/**
	 * 30014 to 30016 have no trailing space, unlike 30001 to 30013.
	 */
	final static public String CODE_30014_MSG = "TRANSFER_INTERRUPT_ERROR";
	final static public String CODE_30015_MSG = "TRANSFER_EXECUTION_ERROR";
	final static public String CODE_30016_MSG = "FAILED_TO_DATASTREAM_TIMEOUT_ERROR";
	
	/**
	 * Hash message texts match their code constants' suffixes exactly, for all seven codes 40001
	 * to 40007.
	 */
	final static public String CODE_40001_MSG = "INVALID_KEY_ERROR ";
	final static public String CODE_40002_MSG = "UNKNOWN_ERROR ";
	final static public String CODE_40003_MSG = "NO_SUCH_ALGORITHM_ERROR ";
	final static public String CODE_40004_MSG = "NO_SUCH_PROVIDER_ERROR ";
	final static public String CODE_40005_MSG = "FAILED_TO_GET_SOURCE_FILE_ERROR ";
	final static public String CODE_40006_MSG = "FAILED_TO_GET_TARGET_FILE_ERROR ";
	final static public String CODE_40007_MSG = "HASHING_VALUE_DIFFERENT_ERROR ";
	
	/**
	 * The 5xxxx texts match their constant suffixes and each ends with a trailing space.
	 */
	final static public String CODE_50001_MSG = "FAIL_RENAME_ERROR ";
	final static public String CODE_50002_MSG = "FAIL_REMOVE_TEMP_FILE_ERROR ";
	final static public String CODE_50003_MSG = "SET_FAILURE_ALL_TRANSFER ";
	final static public String CODE_50004_MSG = "SET_FAILURE_ALL_TRANSFER_BY_HANG ";
	
	/**
	 * The 6xxxx texts cover all ten codes 60001 to 60010 in order.
	 */
	final static public String CODE_60001_MSG = "EVENT_REGISTER_ERROR ";
	final static public String CODE_60002_MSG = "THERE_IS_NO_VALID_CLIENT_ERROR ";
	final static public String CODE_60003_MSG = "EVENT_TIMEOUT ";
	final static public String CODE_60004_MSG = "REQUEST_COMPATIBILITY_TIMEOUT ";
	final static public String CODE_60005_MSG = "REQUEST_TRANSMISSION_TIMEOUT ";
	final static public String CODE_60006_MSG = "REQUEST_RENAME_TIMEOUT ";
	final static public String CODE_60007_MSG = "REQUEST_OPTION_TIMEOUT ";
	final static public String CODE_60008_MSG = "FAILED_REMOVE_SOURCE_FILE_FOR_OPTION ";
	final static public String CODE_60009_MSG = "THERE_IS_NO_SOURCE_FILE_FOR_OPTION ";
	/**
	 * The last message, for 60010, has no trailing space, unlike 60001 to 60009.
	 */
	final static public String CODE_60010_MSG = "BACKUP_DB_SYNCH_ERROR";

}
