// Stand-in for Tencent's oral evaluation: the answer to starting or stopping an evaluation.
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
