// Stand-in for Tencent's interactive whiteboard: a board that draws nothing but keeps its files and pages
// (one board per page), moves between them and answers through the callbacks on the main thread.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TEduBoardController {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> files = new LinkedHashMap<>();
    private final View renderView;
    private int lastId;
    private String currentFile;
    private String currentBoard;
    private boolean drawEnable = true;
    private int toolType;
    private int brushThin = 100;
    private int textSize = 320;
    private TEduBoardColor brushColor = new TEduBoardColor(255, 0, 0, 255);
    private TEduBoardColor textColor = new TEduBoardColor(0, 0, 0, 255);

    public TEduBoardController(Context context) {
        // Nothing is ever drawn into this view; the real board's view shows its strokes, files and
        // backgrounds.
        renderView = new FrameLayout(context);
        renderView.setBackgroundColor(Color.WHITE);
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    /** Releases the board: no callback hears it any more. */
    public void uninit() {
        callbacks.clear();
    }

    /** Opens the board of a room with one empty file; answers onTEBInit, then onTEBHistroyDataSyncCompleted. */
    public void init(int roomId, TEduBoardInitParam initParam) {
        if (initParam != null) {
            drawEnable = initParam.drawEnable;
            if (initParam.brushColor != null) brushColor = initParam.brushColor;
        }
        String file = newFile(1);
        currentFile = file;
        currentBoard = files.get(file).get(0);
        post(c -> c.onTEBInit());
        post(c -> c.onTEBHistroyDataSyncCompleted());
    }

    public View getBoardRenderView() {
        return renderView;
    }

    /** Adds a file of result.pages boards and returns its id; switches to it when needSwitch. */
    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean needSwitch) {
        String file = newFile(result == null ? 1 : result.pages);
        post(c -> c.onTEBAddTranscodeFile(file));
        if (needSwitch) switchFile(file);
        return file;
    }

    /**
     * The url is dropped: the file is one blank page, where the real board shows the video in it.
     */
    public String addVideoFile(String url) {
        String file = newFile(1);
        switchFile(file);
        return file;
    }

    public void switchFile(String fileId) {
        if (!files.containsKey(fileId)) return;
        currentFile = fileId;
        post(c -> c.onTEBSwitchFile(fileId));
        gotoBoard(files.get(fileId).get(0));
    }

    public void deleteFile(String fileId) {
        if (files.remove(fileId) == null) return;
        if (fileId.equals(currentFile)) {
            currentFile = null;
            currentBoard = null;
        }
        post(c -> c.onTEBDeleteFile(fileId));
    }

    /** The boards (pages) of a file, or null when there is no such file. */
    public List<String> getFileBoardList(String fileId) {
        List<String> boards = files.get(fileId);
        return boards == null ? null : new ArrayList<>(boards);
    }

    public String getCurrentBoard() {
        return currentBoard;
    }

    public void gotoBoard(String boardId) {
        for (Map.Entry<String, List<String>> e : files.entrySet()) {
            if (e.getValue().contains(boardId)) {
                currentFile = e.getKey();
                currentBoard = boardId;
                String file = e.getKey();
                post(c -> c.onTEBGotoBoard(boardId, file));
                return;
            }
        }
    }

    /** Adds a board after the current one of the current file and goes to it. */
    public String addBoard(String url) {
        List<String> boards = files.get(currentFile);
        if (boards == null) return null;
        String board = currentFile + "#" + (++lastId);
        boards.add(boards.indexOf(currentBoard) + 1, board);
        List<String> added = new ArrayList<>();
        added.add(board);
        String file = currentFile;
        post(c -> c.onTEBAddBoard(added, file));
        gotoBoard(board);
        return board;
    }

    public void deleteBoard(String boardId) {
        for (Map.Entry<String, List<String>> e : files.entrySet()) {
            List<String> boards = e.getValue();
            int i = boards.indexOf(boardId);
            if (i < 0 || boards.size() == 1) continue;
            boards.remove(i);
            List<String> deleted = new ArrayList<>();
            deleted.add(boardId);
            String file = e.getKey();
            post(c -> c.onTEBDeleteBoard(deleted, file));
            if (boardId.equals(currentBoard)) gotoBoard(boards.get(Math.min(i, boards.size() - 1)));
            return;
        }
    }

    public void nextBoard() {
        move(1);
    }

    public void prevBoard() {
        move(-1);
    }

    /** Pages have no animation steps here, so a step is a page. */
    public void nextStep() {
        move(1);
    }

    public void prevStep() {
        move(-1);
    }

    private void move(int by) {
        List<String> boards = files.get(currentFile);
        if (boards == null) return;
        int i = boards.indexOf(currentBoard) + by;
        if (i >= 0 && i < boards.size()) gotoBoard(boards.get(i));
    }

    private String newFile(int pages) {
        String file = "file" + (++lastId);
        List<String> boards = new ArrayList<>();
        for (int i = 0; i < Math.max(pages, 1); i++) boards.add(file + "#" + (++lastId));
        files.put(file, boards);
        return file;
    }

    private void post(Call call) {
        main.post(() -> {
            for (TEduBoardCallback c : callbacks) call.on(c);
        });
    }

    private interface Call {
        void on(TEduBoardCallback c);
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    /**
     * Ignored: this board never syncs with other room members, where the real one sends and
     * receives its data while this is enabled.
     */
    public void setDataSyncEnable(boolean enable) {
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public int getBrushThin() {
        return brushThin;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public TEduBoardColor getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(TEduBoardColor color) {
        brushColor = color;
    }

    public TEduBoardColor getTextColor() {
        return textColor;
    }

    public void setTextColor(TEduBoardColor color) {
        textColor = color;
    }

    public void setTextStyle(int style) {
    }

    public void setBackgroundColor(TEduBoardColor color) {
        renderView.setBackgroundColor(Color.argb(color.a, color.r, color.g, color.b));
    }

    /**
     * Ignored; the real board loads the image as its background.
     */
    public void setBackgroundImage(String url, int mode) {
    }

    public void setBackgroundH5(String url) {
    }

    /**
     * Does nothing, and no undo or redo status is ever reported, where the real board undoes the
     * last drawing action.
     */
    public void undo() {
    }

    /**
     * Does nothing, where the real board redoes the last undone action.
     */
    public void redo() {
    }

    /**
     * Does nothing; the real board erases its drawings, and the background too when asked.
     */
    public void clear(boolean clearBackground) {
    }

    public void reset() {
    }

    /**
     * Ignored; the real board zooms its content.
     */
    public void setBoardScale(int scale) {
    }

    public void setBoardRatio(String ratio) {
    }

    public void setBoardContentFitMode(int mode) {
    }

    public void applyFileTranscode(String path, TEduBoardTranscodeConfig config) {
    }

    public void showVideoControl(boolean show) {
    }

    public void setSyncVideoStatusEnable(boolean enable) {
    }

    public void startSyncVideoStatus(int interval) {
    }

    /**
     * Does nothing, since there is no video to play.
     */
    public void playVideo() {
    }

    public static class TEduBoardInitParam {
        public boolean drawEnable = true;
        public TEduBoardColor brushColor;
        public float smoothLevel;
    }

    public static class TEduBoardColor {
        public int r;
        public int g;
        public int b;
        public int a;

        public TEduBoardColor(int r, int g, int b, int a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }

        /** From an ARGB colour int. */
        public TEduBoardColor(int color) {
            this(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
        }
    }

    public static class TEduBoardTranscodeFileResult {
        public String title;
        public String resolution;
        public String url;
        public int pages;
        public int progress;
    }

    public static class TEduBoardTranscodeConfig {
    }

    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBSyncData(String data);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBAddBoard(List<String> boardList, String fileId);

        void onTEBDeleteBoard(List<String> boardList, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBRectSelected();

        void onTEBRefresh();

        void onTEBAddTranscodeFile(String fileId);

        void onTEBAddImagesFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int code, String msg);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBH5PPTStatusChanged(int status, String fileId, String message);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBSnapshot(String path, int code, String msg);
    }
}
