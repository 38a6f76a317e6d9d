// Stand-in for Tencent's oral evaluation: one fragment of recorded audio.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
