/*
 * Builds an ID from random letters and digits and keeps drawing until the DataBase reports that no
 * collection item uses it.
 */
package com.neusoft.ssp.assistant.util;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.navi.navi.DataBase.DataBase;

import java.util.Random;

public class RandomUtils {
    public static String getItemID( ) {
        String strBeforeRemove="";  //编号
        boolean canGetItemID=false; //能获取到行程ID，要求能获取到的行程ID在当前用户的路线收藏item中不能有
        while (!canGetItemID) {
            Random random = new Random();
            for(int i=0; i<6; i++) {

                // Each position is a digit or a letter with equal odds; nextInt(2) already gives 0
                // or 1, so the % 2 leaves it unchanged.
                String charOrNum = random.nextInt(2) % 2 == 0 ? "num" : "char";
                if( "char".equalsIgnoreCase( charOrNum ) ) {  //字符串
                    // 65 and 97 are the ASCII codes of 'A' and 'a', so adding nextInt(26) gives a
                    // letter; for example, 97 + 2 gives 'c'.
                    int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; //取得大写字母还是小写字母
                    strBeforeRemove+=(char)(choice + random.nextInt(26));
                }else if( "num".equalsIgnoreCase( charOrNum ) ) { //数字
                    strBeforeRemove+=String.valueOf(random.nextInt(10));
                }
            }
            // The loop repeats while haveCollectionItem_web finds the ID.
            canGetItemID = !DataBase.getInstance(MApplication.getInstance()).haveCollectionItem_web(strBeforeRemove); //必须要不包含才可取得
        }
        return strBeforeRemove;
    }
}
