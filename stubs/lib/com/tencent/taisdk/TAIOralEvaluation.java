// Stand-in for Tencent's oral evaluation: starts and stops an evaluation and reports through the callbacks;
// there is no microphone or scoring service, so it hands back one final fragment with no audio and no score.
package com.tencent.taisdk;

public class TAIOralEvaluation {
    private static final int ERR_STATE = 1;

    private TAIOralEvaluationListener listener;
    private boolean recording;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam param) {
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        TAIError error = recording ? new TAIError(ERR_STATE, "already recording") : new TAIError(0, "");
        recording = true;
        if (callback != null) callback.onResult(error);
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        if (!recording) {
            if (callback != null) callback.onResult(new TAIError(ERR_STATE, "not recording"));
            return;
        }
        recording = false;
        if (listener != null) {
            TAIOralEvaluationData data = new TAIOralEvaluationData();
            data.seqId = 1;
            data.bEnd = true;
            data.audio = new byte[0];
            TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
            ret.audioUrl = "";
            listener.onEvaluationData(data, ret, new TAIError(0, ""));
        }
        if (callback != null) callback.onResult(new TAIError(0, ""));
    }
}
