// Stand-in for Tencent's oral evaluation: the result of an evaluation; this stand-in scores nothing.
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
    public String audioUrl;
}
