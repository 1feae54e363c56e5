/*
 * Prints the bytes of a Hangul string in the platform default charset and then in UTF-8, and
 * decodes the first three UTF-8 bytes back into text.
 */
import java.io.UnsupportedEncodingException;

public class EncodingTest {
	public EncodingTest() {
	}

	public static void main(String argv[]) throws UnsupportedEncodingException {
		byte[] strArray;
		String uniStr = new String("가나다".getBytes("utf-8"),"utf-8");
		System.out.println(uniStr);
		strArray = uniStr.getBytes();
		for(int i = 0; i < strArray.length; i++)
			System.out.println(i + "'th: " + strArray[i]);
		System.out.println("********************");
		
		strArray = uniStr.getBytes("utf-8");
		for(int i = 0; i < strArray.length; i++)
			System.out.println(i + "'th: " + strArray[i]);
		System.out.println("********************");

		int start = 0;
		int end = 3;
		byte temp[];
		int index;
		temp = new byte[3];
		index = 0;

		// Each syllable here is three bytes in UTF-8, so copying bytes 0 to 2 decodes to exactly
		// the first one.
		for(int i = start; i < end; i++) temp[index++] = strArray[i];
		System.out.println(new String(temp,"utf-8"));
	}

}
