/*
 * Serializable data holder for a response that carries errcode, errmsg and a ReturnMap profile.
 * The ReturnMap holds an Evaluate, which holds a list of Info entries. Every field is public, and
 * toString is the only logic.
 */
package com.ixsanix.client.vo;

import java.io.Serializable;
import java.util.List;

public class StudentInfo implements Serializable {
    public int errcode;
    public String errmsg;

    public ReturnMap returnMap;


    public static class ReturnMap  implements Serializable{

        public List<String> difficulty;

        public String button;
        public String avatarUrl;
        public String country;
        public String level;
        public String levelName;
        public String nickName;
        public String sex;
        public String uuid;
        public Evaluate evaluate;
        public int praise;
        public String learnAge;


        @Override
        public String toString() {
            // Lists only some fields; difficulty, country, levelName, sex and learnAge are left
            // out.
            return "ReturnMap{" +
                    "button='" + button + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", level='" + level + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", evaluate=" + evaluate +
                    ", praise=" + praise +
                    '}';
        }
    }

    /**
     * Evaluate and Info are Serializable too, so the whole StudentInfo graph can go through Java
     * serialization as long as the list implementations can.
     */
    public static class Evaluate implements Serializable{
        public String title;

        public List<Info> list;


        @Override
        public String toString() {
            return "Evaluate{" +
                    "title='" + title + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    public static class Info implements Serializable{

        public String avatarUrl;
        public String nickName;
        public String className;
        public String content;
        public int starNum;
        public long timestamp;


        @Override
        public String toString() {
            return "Info{" +
                    "avatarUrl='" + avatarUrl + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", className='" + className + '\'' +
                    ", content='" + content + '\'' +
                    ", starNum=" + starNum +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }

}
