package com.ixsanix.client.net.bean;

public class TestLevelBean {

        public int courseId;//课程id
        public int bookId;//教材id
        /**
         * An unset level reads 0, which already means the test level.
         */
        public int level;//当前关卡（0为测试关）
        public String levelTitle;//关卡标题
}
