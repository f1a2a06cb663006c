/*
 * Computes a 16-bit CRC with polynomial 0x1021 and initial value 0, feeding each byte most
 * significant bit first; the overloads differ only in whether the whole array or an index range is
 * processed. After each shift, the polynomial is XORed once if the bit shifted out was set and
 * again if the current message bit is set, so the two cancel when both hold.
 */
package com.zenlara.btdemo;

public  class  CRC16 {
    //CRC处理
    public static int crcProcess(byte[] buffer)
    {
        if(buffer == null)
        {
            // A null array returns -1, a value no real CRC can have since results are masked to
            // 0..0xFFFF.
            return  -1;
        }

        //计算多项式
        final int poly = 0x1021;
        //宽度
        final int width = 16;
        //初值
        final int initCRC = 0x0;
        
        final int topBit = 1<<(width - 1);

        int crcValue = initCRC;
         
        for(int j = 0; j<buffer.length; j++)
        {
            // c takes the values 0x80, 0x40, …, 0x01, giving eight passes per byte, high bit
            // first.
            for(char c = 0x80; c!=0; c >>= 1)
            {
                //判断最高位余数是否为0
                boolean flag = ((crcValue&topBit) != 0);
                //左移一位(相当于余数乘2) 如果最高位为1则要减去多项式
                crcValue = crcValue << 1;
                
                if(flag)
                {
                    crcValue ^= poly;
                }
                
                if((buffer[j]&c)!=0)
                {
                    crcValue ^= poly;
                }
            }
        }

        // Bits pushed above bit 15 are never masked inside the loop; they never affect bit 15 or
        // the XORs, and this mask drops them.
        return  (crcValue&0xffff);
    }
    
    /**
     * Covers buffer[beginIndex] up to but not including buffer[endIndex]; there is no null check,
     * and beginIndex >= endIndex returns 0.
     */
    public static int crcProcess(byte[] buffer, int beginIndex, int endIndex)
    {
        //计算多项式
        final int poly = 0x1021;
        //宽度
        final int width = 16;
        //初值
        final int initCRC = 0x0;
        
        final int topBit = 1<<(width - 1);

        int crcValue = initCRC;
         
        for(int j = beginIndex; j < endIndex; j++)
        {
            for(char c = 0x80; c!=0; c >>= 1)
            {
                //判断最高位余数是否为0
                boolean flag = ((crcValue&topBit) != 0);
                //左移一位(相当于余数乘2) 如果最高位为1则要减去多项式
                crcValue = crcValue << 1;
                
                if(flag)
                {
                    crcValue ^= poly;
                }
                
                if((buffer[j]&c)!=0)
                {
                    crcValue ^= poly;
                }
            }
        }

        return  (crcValue&0xffff);
    }

}
