package com.ixsanix.client.frame.net.bean;

import com.ixsanix.client.frame.net.IBean;

public class ClassReportBean extends IBean{
    public ReturnMapBean returnMap;

    public static class ReturnMapBean {
        public ClassReport2Bean classReport;

        /**
         * The samples below show scores as quoted strings such as "4", yet each score is an int.
         * The value must therefore be numeric text; anything else cannot fill the field.
         */
        public static class ClassReport2Bean {
            /**
             * 优势与亮点
             */
            public String strengths;
            /**
             * "accuracy": "4",   准确度
             * "accuracyEn": "fsdfsf",
             * "accuracyCh": "fsdf"
             */
            public int accuracy;
            public String accuracyEn;
            public String accuracyCh;
            /**
             * "classId": 50,
             */
            public int classId;
            /**
             * "comprehension": "2",  理解力
             * "comprehensionEn": "fsdfsdf",
             * "comprehensionCh": "fsd"
             */
            public int comprehension;
            public String comprehensionEn;
            public String comprehensionCh;
            /**
             * "essentialVocabulary": "xd",
             * 重点词汇
             */
            public String essentialVocabulary;
            /**
             * "expression": "5", 表达
             * "expressionEn": "fsfd",
             * "expressionCh": "fsd"
             */
            public int expression;
            public String expressionEn;
            public String expressionCh;
            /**
             * "extension": "提升方向", 提升方面
             */
            public String extension;
            /**
             * "id": 29,
             * "fluency": "3",   流利度
             * "fluencyEn": "fsdfsf",
             * "fluencyCh": "fsdfsddfs",
             */
            public int fluency;
            public String fluencyEn;
            public String fluencyCh;
            /**
             * "grammar": "6",    语法
             * "grammarEn": "fsfd",
             * "grammarCh": "fsd"
             */
            public int grammar;
            /**
             * grammar (an int score) and grammars (free text) are distinct keys, told apart only
             * by the final s.
             */
            public String grammarEn;
            public String grammarCh;
            /**
             * "grammars": "fsd",
             * 语法
             */
            public String grammars;
            /**
             * The "id": 29 shown in the fluency sample fills this field, not fluency.
             */
            public int id;
            /**
             * "participation": "1",   参与度
             * "participationEn": "test",
             * "participationCh": "test",
             */
            public int participation;
            public String participationEn;
            public String participationCh;
            /**
             * "pronunciation": "5",  发音
             * "pronunciationEn": "fgdf",
             * "pronunciationCh": "fdg"
             */
            public int pronunciation;
            public String pronunciationEn;
            public String pronunciationCh;
            /**
             * "suggestions": "16516516",
             * 建议
             */
            public String suggestions;
            public String uuid;
            /**
             * "vocabulary": "4", 词汇
             * "vocabularyEn": "fsd",
             * "vocabularyCh": "fd"
             */
            public int vocabulary;
            public String vocabularyEn;
            public String vocabularyCh;

        }
    }
}
