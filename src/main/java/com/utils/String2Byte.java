/*
 * Converts between hex text, byte arrays and an escaped hex form in which the byte values 7D, 5B,
 * 5D, 2C and 2A become 7D followed by 01 to 05. replace adds that escaping, and replace2 and
 * replace3 remove it, the first by scanning pairs and the second by regex rewrites.
 * hexStringToBytes turns hex text into bytes, and AmrToHex turns a file's bytes into hex text.
 * Every method works two characters per byte, and none keeps state between calls.
 */
package com.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class String2Byte {
		/**
		 * 还原7D转义序列.
		 */
		public static String replace3(String I_Instruction){
			String O_instruction="";

			// Each replacement matches whole hex pairs only, from the start of the text. 7D01 goes
			// last, so that the 7D it gives back is not read again: "7D0102" becomes "7D02", and
			// "7D0231" becomes "5B31".
			O_instruction=I_Instruction.replaceAll("\\G((?:..)*?)7D02", "$15B");
			O_instruction=O_instruction.replaceAll("\\G((?:..)*?)7D03", "$15D");
			O_instruction=O_instruction.replaceAll("\\G((?:..)*?)7D04", "$12C");
			O_instruction=O_instruction.replaceAll("\\G((?:..)*?)7D05","$12A");
			O_instruction=O_instruction.replaceAll("\\G((?:..)*?)7D01", "$17D");
			 
			// Only upper-case pairs match. For any text produced by replace, the result equals
			// what replace2 gives.
			return O_instruction;
		}

		/**
		 * 去掉7D，转义.
		 */
		public static String replace2(String I_Instruction){
			String O_code="";
			String string="";
			int i;
			// bl is true while the previous pair was an escaping 7D, so the current pair is read
			// as its code.
			boolean bl=false;
			StringBuffer stringBuffer =new StringBuffer();
 			// Counts whole pairs, so an odd trailing character is ignored; replace and
 			// hexStringToBytes do the same.
 			int Length=I_Instruction.length()/2;
 			for(i=0;i<Length;i++){
				string=I_Instruction.substring(i*2, i*2+2);
				// An escape emits one decoded pair and the 7D itself is not copied, so "7D0231"
				// gives "5B31".
				if(bl==true){
					if (string.equals("01")) {
						stringBuffer.append("7D");
					} else if (string.equals("02")) {
						stringBuffer.append("5B");
					} else if (string.equals("03")) {
						stringBuffer.append("5D");
					} else if (string.equals("04")) {
						stringBuffer.append("2C");
					} else if (string.equals("05")) {
						stringBuffer.append("2A");
					}
					else {
						System.out.println("=================================="+"出错"+string);
					}
 					bl=false;
				}else{
					if(string.equals("7D")){
						bl=true;
					}
					else {
						stringBuffer.append(string);
					}
				}
 			}
 			O_code=stringBuffer.toString();
 			return O_code;
		}
		/**
	 * 底层转义需要.
	 */
		public static String replace(String I_Instruction){
			String O_code="";
			String string="";
			int i;
			StringBuffer stringBuffer =new StringBuffer();
 			int Length=I_Instruction.length()/2;
 			for(i=0;i<Length;i++){
				string=I_Instruction.substring(i*2, i*2+2);
				// Comparison is case-sensitive, so "7d" passes through unchanged. Example:
				// "5B7D41" becomes "7D027D0141", and replace2 turns that back into "5B7D41".
				if (string.equals("7D")) {
					stringBuffer.append("7D01");
				} else if (string.equals("5B")) {
					stringBuffer.append("7D02");
				} else if (string.equals("5D")) {
					stringBuffer.append("7D03");
				} else if (string.equals("2C")) {
					stringBuffer.append("7D04");
				} else if (string.equals("2A")) {
					stringBuffer.append("7D05");
				}else {
					stringBuffer.append(string);
				}
 			}
 			O_code=stringBuffer.toString();
 			return O_code;
		}
		
		
		
		/**
		  * Convert hex string to byte[]
		  * @param hexString the hex string
		  * @return byte[]
		 */
		public static byte[] hexStringToBytes(String hexString){
		  int length = hexString.length() / 2;
		  byte[] d = new byte[length];
		  for (int i = 0; i < length; i++){
		   int pos = i * 2;
		   // Each pair is parsed in base 16 in either case. Values above 7F wrap to negative
		   // bytes, so "FF" gives -1, and a non-hex pair throws NumberFormatException.
		   d[i] = (byte) Integer.parseInt(hexString.substring(pos, pos + 2), 16);
		  }
		  
		  return d;
		}
		
		
		
		
		/**
			 * 录音文件转成16进制字符串.
		 */
			public static String AmrToHex(String str){
				
		            	
		        		File testFile = new File(str);
		    			String hex = "";
		    			StringBuffer sb = new StringBuffer();
		    			
		    	
		    			try {
		    			System.out.println("以字节为单位读取文件内容，一次读一个字节：");

		    			// 一次读一个字节
		    			InputStream in = new FileInputStream(testFile);
		    			
		    			
		    			int tempbyte;
		    			
		    			try {
		    				while ((tempbyte = in.read()) != -1) {
		    					// read returns 0 to 255, so toHexString yields one or two
		    					// lower-case digits, and 10 is padded to "0a".
		    					hex = Integer.toHexString(tempbyte);
		    					if (hex.length() == 1) {
		    						hex = '0' + hex;
		    					}
		    					sb.append(hex);
		    				}
		    			} catch (Exception e) {
		    				// A read error gives the empty string, as a missing file does.
		    				sb.setLength(0);
		    				e.printStackTrace();
		    			} finally {
		    				// The stream is closed on success and on failure, and an IOException
		    				// from close goes to the outer catch.
		    				in.close();
		    			}
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
		    		
		    		return sb.toString();
		    		
		    			
		            } 

}
