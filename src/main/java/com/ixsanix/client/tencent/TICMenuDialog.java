/*
 * Declares the settings dialog's callback contract, IMoreListener. Its methods carry audio and
 * camera switches, drawing tool, brush, text and background choices, undo and redo, board and file
 * navigation, scale, ratio and fit mode. The dialog keeps the listener passed to its constructor.
 * ColorMap is a shared static array of ColorItem values, each wrapping one android.graphics.Color
 * int.
 */
package com.ixsanix.client.tencent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

/**
 * The class settings menu: audio, camera and board settings handed to an {@link IMoreListener}; ColorMap
 * holds the board's colours (red, yellow, green, blue, gray).
 */
public class TICMenuDialog extends Dialog {

    public static final ColorItem[] ColorMap = {
            new ColorItem(Color.RED), new ColorItem(Color.YELLOW), new ColorItem(Color.GREEN),
            new ColorItem(Color.BLUE), new ColorItem(Color.GRAY)
    };

    private final IMoreListener listener;

    public TICMenuDialog(Context context, IMoreListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Despite its name, type holds a colour int. ColorItem can be constructed only inside this
     * package.
     */
    public static class ColorItem {
        public final int type;

        ColorItem(int type) {
            this.type = type;
        }
    }

    /**
     * Colours arrive as colour ints, such as a ColorItem's type. Boards and files are named by
     * string ids.
     */
    public interface IMoreListener {
        void onEnableAudio(boolean enable);

        void onSwitchAudioRoute(boolean speaker);

        void onEnableCamera(boolean enable);

        void onSwitchCamera(boolean front);

        void onSetDrawEnable(boolean enable);

        void onSyncDrawEnable(boolean enable);

        void onSetToolType(int toolType);

        void onBrushThin(int thin);

        void onSetTextSize(int textSize);

        void onSetBrushColor(int color);

        void onSetTextColor(int color);

        void onSetTextStyle(int textStyle);

        void onSetBackgroundColore(int color);

        void onSetBackgroundImage(String imagePath);

        void onSetBackgroundH5(String url);

        void onUndo();

        void onRedo();

        void onClear();

        void onReset();

        void onAddBoard(String prevBoardId);

        void onDeleteBoard(String boardId);

        void onGotoBoard(String boardId);

        void onPrevStep();

        void onNextStep();

        void onPrevBoard();

        void onNextBoard();

        void onScale(int scale);

        void onSetRatio(String ratio);

        void onSetFitMode(int contentFitMode);

        void onTransCodeFile(String fileId);

        void onDeleteFile(String fileId);

        void onGotoFile(String fileId);
    }
}
