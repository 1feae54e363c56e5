/*
 * Static helpers for an admin client. They cover string and path handling around "/" separators,
 * timestamp and elapsed-time text, a name encoding that writes one character per byte and its
 * inverse, Java serialization to and from byte arrays, Base64, and encryption of user IDs and
 * passwords padded with random characters. The encryption helpers share the static enc field,
 * which makeStringEncrypter must fill from KeyUtil before encryptUseridPassword or
 * decryptUseridPassword is called. convertNameWithDateFormat and convertNowDate work together to
 * replace a %...% date pattern in a file name with the current date.
 */
package com.tordavik.gator.admin.client.util;

import com.ixdedor.bcgator.security.StringEncrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * <b>ClientUtility</b> class is to provide util functions
 */
public class ClientUtility {

	private static final Logger	Log = Logger.getLogger( ClientUtility.class );
	
	/**
	 * This separator is a mutable static read by the path helpers and by encodeName and
	 * decodeName, so reassigning it changes all of them; getJustFileNameInServer uses a literal
	 * "/" instead.
	 */
	public static String FILE_SEPERATOR     = "/";
	/**
	 * encodeName writes this filler after every byte, and decodeName keeps only even positions, so
	 * the two stay inverse only while the filler is exactly one character long.
	 */
	public static String DUMMY              = "_";
	public static final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Stays null until makeStringEncrypter succeeds; before that the encrypt and decrypt helpers
	 * raise a NullPointerException, which their catch turns into a printed stack trace and a null
	 * result.
	 */
	private static StringEncrypter enc = null;

	/**
	 * @param source
	 * @return  String
	 */
	public static String removeFileSeperatorLast( String source ) {
		// Strips one trailing separator only, so "a//" becomes "a/"; a null source throws
		// NullPointerException.
		if( source.endsWith( FILE_SEPERATOR ) ) {
			return source.substring( 0, source.length() -1 );
		} else {
			return source;
		}
	}
	
	/**
	 * Prints "0byte", because removeFileSeperatorFirst drops the leading "/".
	 */
	public static void main(String[] args) {
		String fname = "/0byte";
		fname = removeFileSeperatorFirst( fname );
		System.out.println( fname );
	}
	
	public static String removeFileSeperatorFirst( String source ) {
		if( source.startsWith( FILE_SEPERATOR ) ) {
			return source.substring( 1 );
		} else {
			return source;
		}
	}
	
	/**
	 * Cuts at the first dot, not the last, so "a.tar.gz" becomes "a"; a name without a dot comes
	 * back unchanged.
	 */
	public static String removeLastSuffix( String source ) {
		int i = source.indexOf( "." );
		if( i == -1 ) return source;
		return source.substring( 0, i );
	}
	
	/**
	 * @param source
	 * @return  String 
	 */
	public static String addFileSeperatorLast( String source ) {
		if( source.endsWith( FILE_SEPERATOR ) ) {
			return source;
		} else {
			return source + FILE_SEPERATOR;
		}
	}
	
	/**
	 * @param source
	 * @return  String 
	 */
	public static String addFileSeperatorFirst( String source ) {
		if( source.startsWith( FILE_SEPERATOR ) ) {
			return source;
		} else {
			return FILE_SEPERATOR + source;
		}
	}	

	/**
	 * @param fileName
	 * @return  String 
	 */
	public static String getJustDirName( String fileName ) {
		// A name with no separator is treated as sitting in the root "/". Otherwise the result
		// keeps its trailing separator, so "dir/sub/f.txt" gives "dir/sub/", and prefixing it to
		// getJustFileName rebuilds the full path, as encodeName does.
		if( fileName.indexOf( FILE_SEPERATOR ) == -1 ) {
			return "/";
		}
		
		int pos = fileName.lastIndexOf( FILE_SEPERATOR );
		return fileName.substring( 0, pos + 1 );
	}

	/**
	 * @param fileName
	 * @return  String 
	 */
	public static String getJustFileName( String fileName ) {
	  	// "dir/f.txt" gives "f.txt", and a path ending in a separator, such as "dir/", gives an
	  	// empty string.
	  	if( fileName.indexOf( FILE_SEPERATOR ) == -1 ) {
	  		return fileName;
	  	}
		
		int pos = fileName.lastIndexOf( FILE_SEPERATOR );
		return fileName.substring( pos + 1 );
	}
	
	/**
	 * @param fileName
	 * @return  String 
	 */
	public static String getJustFileNameInServer( String fileName ) {
	  	if( fileName.indexOf( "/" ) == -1 ) {
	  		return fileName;
	  	}
		
		int pos = fileName.lastIndexOf( "/" );
		return fileName.substring( pos + 1 );
	}

	/**
	 * @param source
	 * @param oldStr
	 * @param newStr
	 * @return  String 
	 */
	public static String replace( String source, String oldStr, String newStr ) {
		if( source == null ) return null;
		// An empty oldStr would match at every position and never advance pos_s, so the source is
		// returned as is.
		if( "".equals( oldStr ) ) return source;
		
		int leng= oldStr.length();
		int pos_s = 0; 
		int pos_e = 0;
		StringBuffer buffer= new StringBuffer( );
		
		// Matches are found left to right without overlap. For example, replace("a-b-", "-", "+")
		// appends "a+" and then "b+"; pos_s ends equal to the length, so no tail is added and the
		// result is "a+b+".
		while ( ( pos_e = source.indexOf( oldStr, pos_s ) ) != -1 ) { 
			buffer.append( source.substring( pos_s, pos_e ) ); 
			buffer.append( newStr );
			pos_s = pos_e + leng;
		}
		
		if ( pos_s != source.length( ) ) 
			buffer.append( source.substring( pos_s ) ); 

		return buffer.toString( );
	}
	
	/**
	 * @param calendar
	 * @return  String 
	 */
	public static String getCurrentTime( Calendar calendar ) {
		// A new formatter per call keeps SimpleDateFormat from being shared across threads.
		// Locale.KOREA only picks the calendar's locale rules; the time zone is still the JVM
		// default.
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		if( calendar == null ) {
			calendar = Calendar.getInstance( Locale.KOREA ); 
		}
		return format.format( calendar.getTime() );		
	}
	
	/**
	 * Returns the elapsed milliseconds since old as a decimal string, for example 1500 for a start
	 * 1.5 seconds ago.
	 */
	public static String getTermMilliSec( long old  ) {
		long now = System.currentTimeMillis();
		return "" + ( now - old );		
	}

	public static String getCurrentTimeSuffix( SimpleDateFormat format ) {
		Calendar calendar = Calendar.getInstance( Locale.KOREA ); 
		return format.format( calendar.getTime() );
	}
	
	/**
	 * @param cmd
	 * @return  void 
	 */
	public static void printTimeS( String cmd ) {
		printTime( "START_TIME", cmd );
	}
	
	/**
	 * @param cmd
	 * @return  void 
	 */
	public static void printTimeE( String cmd ) {
		printTime( "END_TIME", cmd );
	}
	
	/**
	 * @param prefix
	 * @param strUICmd
	 * @return  void 
	 */
	public static void printTime( String prefix, String strUICmd ) {
		// 작업 시작 시간을 구한다.
		Calendar st_calendar = Calendar.getInstance( Locale.KOREA ); 
		// The printed line is the command, a tab, the prefix, " : " and the timestamp, followed by
		// an empty line.
		String startTime = ClientUtility.getCurrentTime( st_calendar );
		
		String startTimestr = new StringBuilder()
		.append( strUICmd )
		.append( "\t" )
		.append( prefix )
		.append( " : " ).append( startTime ).toString();
		System.out.println( startTimestr );
		System.out.println( );
	}
	
	/**
	 * Reads at most five leading digits, so "123abc" gives 123 and "1234567" gives 12345. A string
	 * that does not start with a digit, including "", "-5" or "abc", gives -1. The five-digit cap
	 * keeps the value at 99999 or below, so parseInt cannot overflow.
	 */
	public static int str2int( String str ) {
		if( str == null ) return -1;
		
		char[] chars = str.toCharArray();
		int charLength = chars.length;
		
		String checkStr = "0123456789";
		
		String temp = "";
		
		int i = 0;
		while( i < charLength && i < 5 ) {
			if( checkStr.indexOf( chars[i] ) > -1 ) {
				temp += chars[i];
				i++;
			} else {
				break;
			}
		}
		
		if( i == 0 ) return -1;
		
		return Integer.parseInt( temp );
	}
	
	/**
	 * @param name
	 * @return  String 
	 */
	public static String encodeName( String name ) {
		// The file part is turned into bytes in the default charset, and each byte is written as a
		// char from 0 to 255 followed by DUMMY, while the directory part is kept as is. For
		// example, "dir/ab" becomes "dir/a_b_" and "ab" becomes "a_b_".
		if( name.indexOf( FILE_SEPERATOR ) > -1 ) {
			String dir = getJustDirName( name );
			String fileName = getJustFileName( name );
	
			byte[] array = fileName.getBytes();
			StringBuffer sb = new StringBuffer();
			for( int i = 0; i < array.length; i++ ) {
				sb.append( ( char ) ( array[i] & 0xff ) );
				sb.append( DUMMY );
			}
			
			return dir + sb.toString(); 
		} else {
			byte[] array = name.getBytes();
			StringBuffer sb = new StringBuffer();
			for( int i = 0; i < array.length; i++ ) {
				sb.append( ( char ) ( array[i] & 0xff ) );
				sb.append( DUMMY );
			}
			return sb.toString();
		}
	}
	
	/**
	 * @param name
	 * @return  String 
	 */
	public static String decodeName( String name ) {
		// ISO-8859-1 maps each char from 0 to 255 to one byte, so keeping the even positions drops
		// the fillers ("a_b_" gives "ab"). The kept chars are turned back into bytes and decoded
		// with the default charset, which restores a multi-byte name encoded under that same
		// charset.
		if( name.indexOf( FILE_SEPERATOR ) > -1 ) {
			String dir = getJustDirName( name );
			String fileName = getJustFileName( name );
			
			byte[] array = fileName.getBytes( StandardCharsets.ISO_8859_1 );
			
			StringBuffer sb = new StringBuffer();
			
			for( int i = 0; i < array.length; i++ ) {
				if( i % 2 == 0 ) {
					sb.append( ( char ) ( array[i] & 0xff ) );
				}
			}
			
			return dir + new String( sb.toString().getBytes( StandardCharsets.ISO_8859_1 ) ); 
		} else {
			byte[] array = name.getBytes( StandardCharsets.ISO_8859_1 );
			StringBuffer sb = new StringBuffer();
			
			for( int i = 0; i < array.length; i++ ) {
				if( i % 2 == 0 ) {
					sb.append( ( char ) ( array[i] & 0xff ) );
				}
			}
			
			return new String( sb.toString().getBytes( StandardCharsets.ISO_8859_1 ) );
		}
	}
	
	/**
	 * @param o
	 * @return  byte[] 
	 */
	public static byte[] convertObject2ByteArray( Object o ) {
		// Returns null when serialization fails with an IOException, for example a
		// NotSerializableException for an object that does not implement Serializable.
		ByteArrayOutputStream bos = null;
		byte[] byteArray = null;
		
		try {
			bos = new ByteArrayOutputStream();
			ObjectOutput out = new ObjectOutputStream( bos );
			out.writeObject( o );
			byteArray = bos.toByteArray();
		} catch( IOException e ) {
			e.printStackTrace();
		} finally {
			if( bos != null ) {
				try {
					bos.close();
				} catch( IOException e ) {}
				
				bos = null;
			}			
		}
		
		return byteArray;	
	}

	/**
	 * @param byteArray
	 * @return  Object 
	 */
	public static Object readByteArray2Object( byte[] byteArray ) {
		// Returns null when reading fails with an IOException or when the stream names a class
		// that is not on the classpath.
		ByteArrayInputStream bis = null;
		Object o = null;
		
		try {
			bis = new ByteArrayInputStream( byteArray );
			ObjectInput in = new ObjectInputStream( bis );
			o = in.readObject();
		} catch( IOException e ) {
			e.printStackTrace();
		} catch( ClassNotFoundException e ) {
			e.printStackTrace();
		} finally {
			try {
				bis.close();
			} catch( IOException e ) {}		
			
			bis = null;
		}
		
		return o;
	}
	
	public static String encodeBASE64( byte[] bytes ) {
        // Uses the basic Base64 alphabet with padding and no line breaks.
        return Base64.getEncoder().encodeToString(bytes);
    }
	
	private static byte[] decodeBASE64( String text ) throws IOException {
        // The MIME decoder skips line separators and other characters outside the Base64 alphabet,
        // so wrapped text decodes too.
        return Base64.getMimeDecoder().decode(text);
    }

	/**
	 * The shared KeyUtil encrypter is built only when none exists yet, then cached in enc. An
	 * exception is printed and leaves enc unchanged.
	 */
	public static void makeStringEncrypter() {
		try {
			// 키는 소스에 두지 않고 KeyUtil의 AES 키 파일에서 읽는다
			if( KeyUtil.getStringEncrypter() == null ) {
				KeyUtil.makeStringEncrypter();
			}
			enc = KeyUtil.getStringEncrypter();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public static StringEncrypter getStringEncrypter() {
		return enc;
	}
	
	/**
	 * Appends dummy random characters before encrypting, so the same input encrypts to different
	 * text on each call. For example, "admin" with dummy 8 encrypts a 13-character string, and
	 * decryptUseridPassword must be given the same count.
	 */
	public static String encryptUseridPassword( String str, int dummy ) {
		StringEncrypter enc = getStringEncrypter();
		
		try {
			str = enc.encrypt( str + makeDummy( dummy ) );
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return str;
	}
	
	public static String decryptUseridPassword( String str, int dummy ) {
		StringEncrypter enc = getStringEncrypter();
		
		try {
			str = enc.decrypt( str );
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// Cuts the padding back off, so the 13 characters decrypted above become "admin" again. If
		// the decrypted text is shorter than dummy, substring throws.
		str = str.substring( 0, str.length() - dummy );
		
		return str;
	}

	/**
	 * Prints how long makeStringEncrypter took, then the current millisecond time and its last 10
	 * and last 8 digits.
	 */
	public static void main2(String[] args) throws InterruptedException {

		long now = System.currentTimeMillis();
		
		makeStringEncrypter();
		
		System.out.println( getTermMilliSec( now ) );
		
		String s = System.currentTimeMillis() + "";
		System.out.println( s );
		System.out.println( s.substring( s.length() - 10 ) );
		System.out.println( s.substring( s.length() - 8 ) );
	}
	
	/**
	 * Each character is, with equal chance, a lowercase letter ('a' is 97, plus 0 to 25) or a
	 * single digit. A zero or negative len gives "".
	 */
	public static String makeDummy( int len ) {
		Random rnd =new Random();
		StringBuffer buf =new StringBuffer();
		for( int i = 0; i < len; i ++ ) {
			if( rnd.nextBoolean() ) {
				buf.append( ( char ) ( rnd.nextInt( 26 ) + 97 ) );
			} else {
				buf.append( ( rnd.nextInt( 10 ) ) );
			}
		}
		return buf.toString();
	}
	
	/**
	 * Uses the first and the last "%". "log_%yyyyMMdd%.txt" splits into "log_", "yyyyMMdd" and
	 * ".txt", and the middle part is replaced by today's date. A name with no "%" comes back
	 * unchanged, a single "%" is logged and gives null, and "%%" formats an empty pattern, so both
	 * signs just disappear.
	 */
	public static String convertNameWithDateFormat( String fileName ) {
		int startIndex = -1;
		int endIndex = -1; 
		
		startIndex = fileName.indexOf( "%" );
		endIndex = fileName.lastIndexOf( "%" );
		
		if( startIndex != endIndex ) {
			String prefix = fileName.substring( 0, startIndex );
			String format = fileName.substring( startIndex + 1, endIndex );
			String suffix = fileName.substring( endIndex + 1 );
			
			format = convertNowDate( format, fileName );
			
			if( format == null ) return null;
			
			fileName = prefix + format + suffix;
		} else if( startIndex == -1 ) {
			return fileName;
		} else {
			Log.error( "[ex - %yyyyMMdd%, %yyyy-MM-dd%] invalid file name format : " + fileName );
			return null;
		}
		
		return fileName;
	}
	
	public static String convertNowDate( String sourceFormat, String fileName ) {
		// Upper- and lower-case spellings are made uniform, so "YYYY-mm-DD" becomes "yyyy-MM-dd".
		// Any character other than y, M, d or '-', including '_' or a stray inner '%', makes the
		// name invalid and returns null.
		String format = replace( sourceFormat, "Y", "y" );
		format = replace( format, "m", "M" );
		format = replace( format, "D", "d" );
		
		char[] chars = format.toCharArray();
		
		char temp;
		for( int i = 0; i < chars.length; i++ ) {
			temp = chars[i];
			if( temp != 'y' &&
					temp != 'M' &&
					temp != 'd' &&
					temp != '-' ) {
				Log.error( "[ex - %yyyyMMdd%, %yyyy-MM-dd%] invalid file name format : " + fileName );
				return null;
			}
		}
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( format );
		Calendar calendar = Calendar.getInstance( Locale.KOREA );
		return simpleDateFormat.format( calendar.getTime() );
	}
	
	/**
	 * Every element is followed by a space, so {"a","b"} gives "a b " with a trailing space.
	 */
	public static String getStrFromArray( String[] strArray ) {
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < strArray.length; i++ ) {
			sb.append( strArray[i] ).append( " " );
		}
		
		return sb.toString();
	}
	
	public static final String SERVER_DELIM = "@@NR@@";
}
