package com.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceUtils {

	    /**
	     *
	     * @param file
	     *            should be an amr file
	     * @return the milliseconds of the parameter file
	     * @throws IOException
	     */
	    public static long getAmrDuration(File file) throws IOException {
	        long duration = -1;
	        // The number of bytes in an amr file for each compression rate
	        // {4.75kbps, 5.15kbps, 5.90kbps, 6.70kbps, 7.40kbps, 7.95kbps, 10.2kbps, 12.2kbps, GsmSID}
	        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0,
	                0, 0, 0};
	        RandomAccessFile randomAccessFile = null;
	        int frameCount = 0;//初始帧数
	        try {
	            randomAccessFile = new RandomAccessFile(file, "r");
	            long length = file.length();//文件的长度
	            // Reading starts at offset 6, skipping the first six bytes.
	            int pos = 6;//设置初始位置
	            int packedPos = -1;
	            byte[] datas = new byte[1];//初始数据值
	            while (pos <= length) {
	                randomAccessFile.seek(pos);
	                if (randomAccessFile.read(datas, 0, 1) != 1) {
	                    // This branch is reached when the read hits the end of the file. The
	                    // (length - 6) / 650 term is then added to the frame time.
	                    duration = length > 0 ? ((length - 6) / 650)
	                            : 0;
	                    break;
	                }
	                // Bits 3 to 6 of the frame's first byte select the packed size. For example,
	                // 0x3C gives index 7, so pos advances 31 + 1 = 32. Indexes 9 to 15 advance one
	                // byte.
	                packedPos = (datas[0] >> 3) & 0x0F;
	                pos += packedSize[packedPos] + 1;
	                frameCount++;
	            }

	        } finally {
	            if (randomAccessFile != null) {
	                randomAccessFile.close();
	            }
	        }
	        duration += frameCount * 20;

	        return duration;
	    }

	}
