/*
 * A TextView that looks up a tapped word in a StarDict dictionary and supports a two-handle text
 * selection mode. On a tap, onTouchEvent expands the touched offset to word bounds, highlights
 * that range with a background span and hands the word to filterAndLookupData. That method tries
 * the word, then stems made by stripping common English endings, and reports the result through
 * studyPage.showPopup. In selection mode, changeSelectModel sets the initial range and onDraw
 * paints the handles, recording where they sit. onTouchEvent hit-tests those recorded positions,
 * and adjustSelectHandle moves the range; both push it to mEditor.setSelectSpan.
 */
package com.norretro.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.norretro.api.dict.plugin.stardict.StarDictReader;
import com.norretro.api.studytool.IStudyPage;
import com.norretro.api.studytool.LRCItem;
import com.norretro.api.util.StrUtil;

/**
 * 内容包含单词的TextView,查询单词
 * 
 */
public class ZCWText extends TextView {
	/**
	 * Receives every popup; set from the context when it implements IStudyPage, or through setZw.
	 */
	private IStudyPage studyPage = null;
	private boolean canLookup = true;
	/**
	 * Range of the last tapped word; reset and setTextSpan treat spanEnd > 0 as "a tap highlight
	 * was placed", and nothing sets it back to 0.
	 */
	private int spanStart = 0;
	private int spanEnd = 0;
	/**
	 * Cleared once vertical movement between two events exceeds touchSlop; restored on ACTION_UP
	 * and ACTION_CANCEL, so only a still finger triggers a lookup.
	 */
	private boolean isTap = true;
	private int touchSlop = 0;
	/**
	 * Holds the previous event's y, so the slop test compares successive events rather than the
	 * distance from the down point.
	 */
	private float lastY = 0;
	/**
	 * One span instance is shared by tap highlighting, setSelectSpan and setTextSpan, so setting
	 * it again moves the existing highlight rather than adding a second one.
	 */
	private BackgroundColorSpan highlightSpan = null;
	private ZCWImageClick imgclick = null;
	private LRCItem lrcItem = null;
	/**
	 * Selection edges in view pixels; the X values include left padding, while the Y values are
	 * line tops without top padding, which onDraw adds.
	 */
	private float selectStartX;
	private float selectStartY;
	private float selectEndX;
	private float selectEndY;
	/**
	 * Handle hit centers, written only by onDraw, so ACTION_DOWN tests against the last drawn
	 * frame.
	 */
	private float startHandleX;
	private float startHandleY;
	private float endHandleX;
	private float endHandleY;
	private IMEditorCallBack mEditor = null;
	private ISelectModel selectModel = null;
	private Paint selectPaint = null;
	private int selectStart = -1;
	private int selectEnd = -1;
	/**
	 * -1 none, 0 start handle, 1 end handle, 2 both hit areas overlapped the touch and the
	 * direction of movement decides.
	 */
	private int dragHandle = -1;
	private float downX;
	/**
	 * Tells ACTION_UP whether the gesture touched a handle (show the editor window again) or fell
	 * outside (ask the editor to dismiss).
	 */
	private boolean hasSelection = false;
	// 手柄触摸热区的半径(dp,初始化时换算为px)
	private float hotPoint = 30f;
	/**
	 * Dot radius in dp, converted to px in init like hotPoint.
	 */
	private float handleRadius = 3f;
	/**
	 * While true, onTouchEvent skips TextView's own touch handling.
	 */
	private boolean noClickListener = true;
	private IZCWTextCallBack textCallBack = null;

	public ZCWText(Context context) {
		super(context);
		init(context);
	}

	public ZCWText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZCWText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setBackgroundDrawable(null);
		setFocusable(true);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		setTextColor(Color.BLACK);
		ViewConfiguration viewConfiguration = ViewConfiguration
				.get(getContext());
		touchSlop = viewConfiguration.getScaledTouchSlop();
		highlightSpan = new BackgroundColorSpan(0xaaeede53);
		if (context instanceof IStudyPage) {
			studyPage = (IStudyPage) context;
			if ((null != studyPage) && (null != studyPage.getTypeface())) {
				setTypeface(studyPage.getTypeface());
			}
		}

		selectPaint = new Paint();
		selectPaint.setColor(Color.BLUE);

		// Converted once per instance, since init runs only from the constructors.
		hotPoint = StrUtil.dip2px(context, hotPoint);
		handleRadius = StrUtil.dip2px(context, handleRadius);
	}

	/**
	 * Exact complement of isWordBoundary: whitespace, NBSP, backslash, U+FFFC, the listed
	 * punctuation, ASCII digits and Chinese characters end a word; everything else, including the
	 * hyphen and the apostrophe, belongs to one, so "don't" is read as a single word.
	 */
	private static boolean isWordChar(char chr) {
		if (' ' != chr && '\t' != chr && '\r' != chr && '\n' != chr
				&& '\u00A0' != chr
				&& '\\' != chr && '\uFFFC' != chr && ',' != chr && '?' != chr
				&& '!' != chr && '.' != chr && ';' != chr && ':' != chr
				&& '\"' != chr && '(' != chr && ')' != chr && '[' != chr
				&& ']' != chr && '0' != chr && '1' != chr && '2' != chr
				&& '3' != chr && '4' != chr && '5' != chr && '6' != chr
				&& '7' != chr && '8' != chr && '9' != chr
				&& !StrUtil.isChinese(chr))
			return true;
		return false;
	}

	/**
	 * Separator set used when scanning outward from a word character; any character not listed
	 * here, such as '-', keeps the scan going.
	 */
	private static boolean isWordBoundary(char letter) {
		if (' ' == letter || '\u00A0' == letter || '\t' == letter
				|| '\r' == letter || '\\' == letter || '\uFFFC' == letter
				|| '\n' == letter || ',' == letter || '?' == letter
				|| '!' == letter || '.' == letter || ';' == letter
				|| ':' == letter || '\"' == letter || '(' == letter
				|| ')' == letter || '[' == letter || ']' == letter
				|| '0' == letter || '1' == letter || '2' == letter
				|| '3' == letter || '4' == letter || '5' == letter
				|| '6' == letter || '7' == letter || '8' == letter
				|| '9' == letter || StrUtil.isChinese(letter)) {
			return true;
		}
		return false;
	}

	/**
	 * Enters selection mode at view point (x, y): selects the word under the point, or a single
	 * character next to it, then passes that range to mEditor; does nothing without an editor.
	 */
	public void changeSelectModel(float x, float y) {
		if (null == mEditor) {
			return;
		}

		if (null != studyPage) {
			studyPage.resetZcwText();
			studyPage.setSelectedZCWText(this);
		}

		// 隐藏上次选择的文本
		LRCItem lastItem = mEditor.getLrcItem();
		if (null != lastItem) {
			mEditor.getLrcItem().showSelectTxt = false;
		}

		if (null == selectModel) {
			return;
		}

		// Turned on before the emptiness check and turned off again when there is no text.
		selectModel.setSetectModel(true);
		// 填充文字内容
		Editable editable = getEditableText();
		int length = editable.length();
		if (length <= 0) {
			selectModel.setSetectModel(false);
			return;
		}

		if (null != lrcItem) {
			lrcItem.showSelectTxt = true;
		}
		hasSelection = true;

		Layout l = getLayout();
		// Adding the scroll offset turns the view y into layout y before mapping it to a line.
		int line = l.getLineForVertical((int) (getScrollY() + y));
		int offset = l.getOffsetForHorizontal(line, x); // 获取光标所在处位置

		// Breaking out of InWord after a word is found skips the single-character fallback below.
		InWord: {
			int start = -1, end = -1;
			if ((offset > 0)) {
				int pos;
				// The offset is a cursor position, so the character just before it is the one
				// tested.
				if (isWordChar(editable.charAt(pos = offset - 1))) {
					int left = pos;

					GetWord: {
						while (true) {
							if (-1 == start || -1 == end) {
								if (-1 == end) {
									if (++pos < length) {
										if (isWordBoundary(editable.charAt(pos))) {
											end = pos;
										}
									} else if (pos >= length) {
										end = length;
									}
								}

								if (-1 == start) {
									if (--left >= 0) { // 是单词边界
										if (isWordBoundary(editable
												.charAt(left))) {
											start = left + 1;
										}
									} else if (left < 0) {
										start = 0;
									}
								}
								continue;
							} else {
								break GetWord;
							}
						}
					}

					if (start >= 0 && (end > start)) {

						// 单词首字母x坐标
						selectStartX = l.getPrimaryHorizontal(start)
								+ getPaddingLeft();

						// 单词尾字母x坐标
						selectEndX = l.getPrimaryHorizontal(end)
								+ getPaddingLeft();

						// 单词首字母选中坐标
						selectStart = start;
						selectEnd = end;
						break InWord;
					}
				} else {
					start = end = -1;
				}
			} else {
				start = end = -1;
			}

			// Fallback when there is no word character before the offset, such as a space, digit,
			// Chinese character or offset 0: select one character beside the cursor.
			float cursor = l.getPrimaryHorizontal(offset) + getPaddingLeft();
			float preCursor = -1, suffix = -1;

			// Prefers the character after the offset; exceptions from the layout are swallowed and
			// leave preCursor at -1.
			if (offset < length) {
				try {
					preCursor = l.getPrimaryHorizontal(offset + 1)
							+ getPaddingLeft();
					suffix = offset + 1;
				} catch (Exception e) {
				}
			}

			// If there is no next position, or it lies left of the cursor, tries the character
			// before the offset instead.
			if ((-1 == preCursor) || (preCursor < cursor)) {
				if (offset > 0) {
					try {
						preCursor = l.getPrimaryHorizontal(offset - 1)
								+ getPaddingLeft();
						suffix = offset - 1;
					} catch (Exception e) {
					}
				}
			}

			// Still nothing: zero-width selection at the offset.
			if (-1 == preCursor) {
				preCursor = cursor;
				suffix = offset;
			}

			// 单词首字母x坐标
			selectStartX = Math.min(preCursor, cursor);
			// 单词尾字母x坐标
			selectEndX = Math.max(preCursor, cursor);
			// 单词首字母选中坐标
			selectStart = Math.min(offset, (int) suffix);
			// 单词尾字母选中坐标
			selectEnd = Math.max(offset, (int) suffix);
		}

		// 选中行的顶部y坐标
		selectEndY = selectStartY = l.getLineTop(line);

		mEditor.setSelectSpan(selectStart, selectEnd);

	}

	/**
	 * 在词典中查询单词,查不到时去掉词尾变化后再查,并弹出结果
	 * 弹出类型: 256 查不到, 257 查到释义, 258 自定义内容
	 * 
	 * @param dict
	 * @param text
	 */
	public void filterAndLookupData(StarDictReader dict, String text) {
		if (null == dict || null == text) {
			return;
		}
		int length = text.length();

		String lookup = new String(text);

		if (length > 0) {
			char ch = text.charAt(0);
			// Only an ASCII capital first letter triggers lowercasing, and then the whole string
			// is lowered: "Books" becomes "books", while "eBook" is kept as is.
			if ('A' <= ch && 'Z' >= ch) {
				// 首字母大写时转为小写
				text = text.toLowerCase();
				lookup = lookup.toLowerCase();
			}

			String resolt = dict.lookupData(lookup);
			// Direct miss: a custom text from textCallBack wins before any stemming.
			if (StrUtil.isBlank(resolt)) {
				String[] custom = null;
				if (null != textCallBack) {
					custom = textCallBack.getShowText(lookup);
				}

				if (null != custom) {
					studyPage.showPopup(lookup, lookup, custom[0], custom[1],
							258);
					return;
				}

				// Words of at most two characters are never stemmed.
				if (length <= 2) {
					studyPage.showPopup(lookup, lookup, null, "本地词典查不到,可点击联网查询",
							256);
					return;
				}

				// Three or four characters: only "ed" and "s" are handled. "used" tries "us"
				// first, then falls back to "use" for the final lookup; "goes" tries "goe", then
				// leaves "go".
				if (length <= 4) {// 小于等于4个字符
					char lastBit = text.charAt(length - 1); // 最后一个字符
					char lastTwoBit = text.charAt(length - 2); // 倒数第二个字符
					if ('d' == lastBit && 'e' == lastTwoBit) { // 以"ed"结尾,先去掉"ed"
						String subClause = text.substring(0, length - 2);
						resolt = dict.lookupData(subClause);
						if (null != resolt) {
							studyPage.showPopup(lookup, subClause, null,
									resolt, 257);
							return;
						} else {
							// 只去掉最后的"d"
							text = text.substring(0, length - 1);
						}
					} else if ('s' == lastBit) { // 复数去"s"
						// 找出去掉"s"后的从句
						String subClause = text.substring(0, length - 1);
						// These intermediate lookups accept any non-null result, while the direct
						// and final lookups test for blank.
						resolt = dict.lookupData(subClause);
						if (null != resolt) {
							studyPage.showPopup(lookup, subClause, null,
									resolt, 257);
							return;
						} else {
							if (('\'' == lastTwoBit) // AA'S ===>AA
									|| ('e' == lastTwoBit)) // AES ===>A
							{
								text = text.substring(0, length - 2);
							}
						}
					}

				} else {
					// Five or more characters, which makes the charAt(length - 3..5) reads below
					// stay in range; words ending otherwise keep text unchanged, so the final
					// lookup repeats the whole word.
					char lastBit = text.charAt(length - 1); // 最后一个字符
					char lastTwoBit = text.charAt(length - 2); // 倒数第二个字符
					String subClause = "";

					if ('s' == lastBit) { // s结尾

						switch (lastTwoBit) {
						// "boy's" becomes "boy", checked only by the final lookup.
						case '\'':
							text = text.substring(0, length - 2);
							break;
						case 'e':
							char lastThreeBit = text.charAt(length - 3);
							switch (lastThreeBit) {
							// "leaves" tries "leaf", then leaves "leav" for the final lookup.
							case 'v': // ves替换成f
								subClause = new StringBuilder(text.substring(0,
										length - 3)).append('f').toString();
								resolt = dict.lookupData(subClause);
								if (null != resolt) {
									studyPage.showPopup(lookup, subClause, null,
											resolt, 257);
									return;
								}
								text = text.substring(0, length - 2);
								break;

							// "cities" tries "city", then leaves "citi".
							case 'i': // ies替换成y
								subClause = new StringBuilder(text.substring(0,
										length - 3)).append('y').toString();
								resolt = dict.lookupData(subClause);
								if (null != resolt) {
									studyPage.showPopup(lookup, subClause, null,
											resolt, 257);
									return;
								}
								text = text.substring(0, length - 2);
								break;

							// "boxes" tries "box", then leaves "boxe".
							default:
								subClause = text.substring(0, length - 2);
								resolt = dict.lookupData(subClause);
								if (null != resolt) {
									studyPage.showPopup(lookup, subClause, null,
											resolt, 257);
									return;
								}
								text = text.substring(0, length - 1);
								break;
							}
							break;
						default:
							// "books" becomes "book" with no intermediate lookup.
							text = text.substring(0, length - 1);
						}

					} else if ('d' == lastBit && 'e' == lastTwoBit) { // 以"ed"结尾

						char lastThreeBit = text.charAt(length - 3);
						char lastFourBit = text.charAt(length - 4); // 倒数第四个字符

						// "carried" tries "carry", then leaves "carri".
						if ('i' == lastThreeBit) {
							// ied替换成y再找
							subClause = new StringBuilder(text.substring(0,
									length - 3)).append('y').toString();
							resolt = dict.lookupData(subClause);
							if (null != resolt) {
								studyPage.showPopup(lookup, subClause, null,
										resolt, 257);
								return;
							}
							text = text.substring(0, length - 2);
						} else if (('n' != lastThreeBit || 'n' != lastFourBit)
								&& ('t' != lastThreeBit || 't' != lastFourBit)
								&& ('p' != lastThreeBit || 'p' != lastFourBit)
								&& ('m' != lastThreeBit || 'm' != lastFourBit)
								&& ('r' != lastThreeBit || 'r' != lastFourBit)
								&& ('g' != lastThreeBit || 'g' != lastFourBit)) {
							// 去掉"ed"再找
							subClause = text.substring(0, length - 2);
							resolt = dict.lookupData(subClause);
							if (null != resolt) {
								studyPage.showPopup(lookup, subClause, null,
										resolt, 257);
								return;
							}
							text = text.substring(0, length - 1);
						} else {
							// 双写辅音: nn/tt/pp/mm/rr/gg -> 单个辅音
							subClause = text.substring(0, length - 3);
							resolt = dict.lookupData(subClause);
							if (null != resolt) {
								studyPage.showPopup(lookup, subClause, null,
										resolt, 257);
								return;
							}
							text = text.substring(0, length - 2);
						}

					} else if ('g' == lastBit && 'n' == lastTwoBit) { // 以ng结尾
						char lastThreeBit = text.charAt(length - 3);

						// Only "ing" is handled; other "ng" endings such as "song" keep text
						// unchanged.
						if ('i' == lastThreeBit) {
							char lastFourBit = text.charAt(length - 4);
							char lastFiveBit = text.charAt(length - 5);

							// For nn, tt, pp, rr, gg and mm, and for "ck" as well, four characters
							// are cut: "running" tries "run", then leaves "runn"; "picking" tries
							// "pic", then leaves "pick".
							if (('n' == lastFourBit) && ('n' == lastFiveBit)
									|| ('k' == lastFourBit) && ('c' == lastFiveBit)
									|| ('t' == lastFourBit) && ('t' == lastFiveBit)
									|| ('p' == lastFourBit) && ('p' == lastFiveBit)
									|| ('r' == lastFourBit) && ('r' == lastFiveBit)
									|| ('g' == lastFourBit) && ('g' == lastFiveBit)
									|| ('m' == lastFourBit) && ('m' == lastFiveBit)) {
								// 双写辅音后加ing,去掉重复的辅音
								String prefix = text.substring(0, length - 4);
								resolt = dict.lookupData(prefix);
								if (null != resolt) {
									studyPage.showPopup(lookup, prefix, null,
											resolt, 257);
									return;
								}
								text = text.substring(0, length - 3);
							} else {
								// "playing" tries "play"; on a miss "making" becomes "make" by
								// restoring an 'e'.
								String prefix = text.substring(0, length - 3);
								resolt = dict.lookupData(prefix);
								if (null != resolt) {
									studyPage.showPopup(lookup, prefix, null,
											resolt, 257);
									return;
								} else {
									// 去掉ing后补上e
									prefix = text.substring(0, length - 3);
									text = new StringBuilder(prefix).append('e')
											.toString();
								}
							}
						}
					}
				}
			} else {
				studyPage.showPopup(lookup, lookup, null, resolt,
						257);
				return;
			}

			// Final lookup of the remaining form; the popup's second argument names that form, not
			// the tapped word.
			resolt = dict.lookupData(text);
			if (!StrUtil.isBlank(resolt)) {
				studyPage.showPopup(lookup, text, null, resolt,
						257);
			} else {

				String[] custom = null;
				if (null != textCallBack) {
					custom = textCallBack.getShowText(lookup);
				}
				if (null != custom) {
					studyPage.showPopup(lookup, lookup, custom[0], custom[1],
							258);
				} else {
					studyPage.showPopup(lookup, lookup, null, "本地词典查不到,可点击联网查询",
							256);
				}
			}
		}
	}

	/**
	 * Returning true makes TextView keep its text in an Editable buffer, which getEditableText and
	 * every span call in this class rely on.
	 */
	@Override
	public boolean getDefaultEditable() {

		return true;
	}

	public float getHotPoint() {
		return hotPoint;
	}

	public ZCWImageClick getImgclick() {
		return imgclick;
	}

	public LRCItem getLrcItem() {
		return lrcItem;
	}

	public ISelectModel getSelectModel() {
		return selectModel;
	}

	public IStudyPage getZw() {
		return studyPage;
	}

	public IMEditorCallBack getmEditor() {
		return mEditor;
	}

	public boolean isCanLookup() {
		return canLookup;
	}

	/**
	 * Adds no entries and does not call super, so TextView's default context menu items are not
	 * added.
	 */
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Handles are drawn only in selection mode, and only while the attached LRCItem, if any,
		// is marked to show its selection.
		if (null == selectModel || !selectModel.isSelectModel())
			return;
		if (null != lrcItem && !lrcItem.showSelectTxt) {
			return;
		}

		// 设置字体大小
		selectPaint.setTextSize(getPaint().getTextSize());

		selectPaint.setAntiAlias(true);

		int lineHeight = getLineHeight();

		canvas.drawLine(selectStartX, selectStartY + getPaddingTop()
				- handleRadius, selectStartX,
				selectStartY + lineHeight + getPaddingTop(), selectPaint);

		canvas.drawLine(selectStartX - 1.0f, selectStartY
				+ getPaddingTop() - handleRadius, selectStartX - 1.0f,
				selectStartY + lineHeight + getPaddingTop(), selectPaint);

		canvas.drawCircle(selectStartX, selectStartY + getPaddingTop()
				- handleRadius, handleRadius, selectPaint);

		// The hit center sits near mid-line, shifted up by two radii; lineHeight / 2 is integer
		// division.
		startHandleX = selectStartX;
		startHandleY = selectStartY + getPaddingTop() - 2 * handleRadius
				+ lineHeight / 2;

		// End handle mirrors the start handle, with its dot hanging below the line bottom.
		canvas.drawLine(selectEndX, selectEndY + getPaddingTop() + handleRadius,
				selectEndX, selectEndY + getPaddingTop() + lineHeight,
				selectPaint);

		canvas.drawLine(selectEndX - 1.0f, selectEndY + getPaddingTop()
				+ handleRadius, selectEndX - 1.0f, selectEndY
				+ getPaddingTop() + lineHeight, selectPaint);

		canvas.drawCircle(selectEndX, selectEndY + getPaddingTop()
				+ lineHeight + handleRadius, handleRadius, selectPaint);

		endHandleY = selectEndY + getPaddingTop() + handleRadius + lineHeight
				/ 2;
		endHandleX = selectEndX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only when a click listener is set does TextView see the event, so clicks fire only then.
		if (!noClickListener) {
			super.onTouchEvent(event);
		}

		try {
			int action = event.getAction();
			float touchY = event.getY();
			float touchX = event.getX();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = touchY;

				if (null != mEditor) {
					// Hit areas are squares of side 2 * hotPoint centered on the positions
					// recorded in onDraw.
					if (null != selectModel && selectModel.isSelectModel()) {
						// 判断按到哪个手柄里
						int onHandle = -1;

						float hotStartPointL = startHandleX - hotPoint;
						float hotStartPointR = startHandleX + hotPoint;
						float hotStartPointT = startHandleY - hotPoint;
						float hotStartPointB = startHandleY + hotPoint;

						if ((touchX >= hotStartPointL)
								&& (touchX <= hotStartPointR)
								&& (touchY >= hotStartPointT)
								&& (touchY <= hotStartPointB)) {
							onHandle = 0;
						}

						float hotEndPointL = endHandleX - hotPoint;
						float hotEndPointR = endHandleX + hotPoint;
						float hotEndPointT = endHandleY - hotPoint;
						float hotEndPointB = endHandleY + hotPoint;

						if ((touchX >= hotEndPointL)
								&& (touchX <= hotEndPointR)
								&& (touchY >= hotEndPointT)
								&& (touchY <= hotEndPointB)) {

							// Both squares hit: defer the choice to the first horizontal move.
							if (-1 == onHandle) {
								onHandle = 1;
							} else {
								// 两个手柄都按到时,由之后的移动方向决定
								onHandle = 2;
							}
						}
						dragHandle = onHandle;
						if (null != lrcItem && !lrcItem.showSelectTxt) {
							dragHandle = -1;
						}
						downX = touchX;
						// A touch outside both handles leads ACTION_UP to the twoDismiss path; a
						// handle touch freezes the selection window and hides the editor popup
						// while dragging.
						if (-1 == dragHandle) {
							hasSelection = false;
						} else {
							hasSelection = true;
							// 拖动手柄时禁止选择框移动
							selectModel.setCanMove(false);
							mEditor.onlyDismissWin();
						}
					} else {
						// Outside selection mode a press closes the editor window and starts the
						// editor's long-press check.
						mEditor.dismiss();
						mEditor.checkForLongClick(this, touchX, touchY);
					}
				}

				break;
			case MotionEvent.ACTION_UP:

				if (null != selectModel && selectModel.isSelectModel()) {
					if (!hasSelection) {
						if (null != mEditor) {
							if (mEditor.twoDismiss()) {
								selectModel.setSetectModel(false);
							}
						}
					} else {

						// 恢复移动窗口
						if (null != mEditor) {
							mEditor.show(event.getRawX(), event.getRawY(), this);
						}
						selectModel.setCanMove(true);
					}
				} else if ((canLookup) && (null != studyPage) && isTap) {
					studyPage.dismissShowPopup();

					studyPage.resetZcwText();
					studyPage.setSelectedZCWText(this);

					Editable editable = getEditableText();
					int length = editable.length();

					final Layout l = getLayout();
					int line = l.getLineForVertical((int) (getScrollY() + touchY));
					int offset = l.getOffsetForHorizontal(line, touchX); // 获取光标所在处位置

					// 光标位置大于0
					if (offset > 0) {

						int i_start = -1, i_end = -1;
						int pos;
						if (isWordChar(editable.charAt(pos = offset - 1))) {
							int left = pos;

							// Same two-sided scan as in changeSelectModel, here without labels.
							while (true) {
								if (-1 == i_start || -1 == i_end) {
									if (-1 == i_end) {
										if (++pos < length) {
											if (isWordBoundary(editable
													.charAt(pos))) {
												i_end = pos;
											}
										} else if (pos >= length) {
											i_end = length;
										}
									}

									if (-1 == i_start) {
										if (--left >= 0) { // 是单词边界
											if (isWordBoundary(editable
													.charAt(left))) {
												i_start = left + 1;
											}
										} else if (left < 0) {
											i_start = 0;
										}
									}
									continue;
								}
								break;
							}
						}

						if (i_start >= 0 && i_end >= 0) {

							spanStart = i_start;
							spanEnd = i_end;
							try {
								// Moves the shared highlight to the tapped word; a bad range is
								// swallowed and the lookup still runs.
								editable.setSpan(highlightSpan, i_start, i_end,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} catch (Exception e) {
							}
							CharSequence charSequence = editable.subSequence(
									i_start, i_end);

							StarDictReader dict = StarDictReader
									.getDefDict(getContext());

							filterAndLookupData(dict, charSequence.toString());
						} else {
							if (null != imgclick) {
								imgclick.click(editable, offset);
							}
						}
					} else {
						if (null != imgclick) {
							imgclick.click(editable, offset);
						}
					}

				}

				// Cancelling the pending long-press on both UP and CANCEL keeps a finished tap
				// from also entering selection mode.
				if (null != mEditor) {
					mEditor.removeLongPressCallback();
				}

				dragHandle = -1;
				isTap = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only vertical travel clears isTap; horizontal drags still count as taps.
				int dis = (int) Math.abs(lastY - touchY);
				lastY = touchY;
				if (dis > touchSlop) {
					isTap = false;
				}

				if (null != selectModel && selectModel.isSelectModel()) {
					if (0 == dragHandle) {
						adjustSelectHandle(touchX, touchY, true);
					} else if (1 == dragHandle) {
						adjustSelectHandle(touchX, touchY, false);
					} else if (2 == dragHandle) {
						// 判断是否向X轴移动了
						if (Math.abs((downX - touchX)) > touchSlop) {
							dragHandle = (downX < touchX) ? 1 : 0;

							adjustSelectHandle(touchX, touchY,
									0 == dragHandle ? true : false);
						}
					}
				}

				break;
			case MotionEvent.ACTION_CANCEL:
				if (null != mEditor) {
					mEditor.removeLongPressCallback();
				}

				dragHandle = -1;
				isTap = true;
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		// Always claims the event so the whole gesture comes here; any exception inside is
		// swallowed.
		return true;
	}

	public void reset() {
		// Skips removal when no tap highlight was ever recorded.
		if (spanEnd > 0) {
			Editable editable = getEditableText();
			try {
				editable.removeSpan(highlightSpan);
			} catch (Exception e) {
			}
		}

	}

	public void setCanLookup(boolean canLookup) {
		this.canLookup = canLookup;
	}

	public void setImgclick(ZCWImageClick imgclick) {
		this.imgclick = imgclick;
	}

	public void setLrcItem(LRCItem lrcItem) {
		this.lrcItem = lrcItem;
	}

	/**
	 * Removes the shared highlight whatever placed it, either a tap or a selection.
	 */
	public void setNoBackColor() {
		Spannable editable = getEditableText();
		try {
			editable.removeSpan(highlightSpan);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setNotSelectModel() {
		if (null != selectModel) {
			selectModel.setSetectModel(false);
			setNoBackColor();
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		noClickListener = (null == l) ? true : false;
	}

	public void setSelectModel(ISelectModel selectModel) {
		this.selectModel = selectModel;
	}

	/**
	 * Uses the shared span, so a selection replaces any tap highlight.
	 */
	public void setSelectSpan(int start, int end) {
		Spannable editable = getEditableText();
		try {
			editable.setSpan(highlightSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the text; with isSpan, the last tapped range is applied again. If that range no
	 * longer fits the new text, setSpan throws, and the text is set without a highlight.
	 */
	public void setTextSpan(String text, boolean isSpan) {
		if (spanEnd > 0) {
			if (!isSpan) {
				setText(text);
			} else {
				SpannableString editable = new SpannableString(text);
				try {
					editable.setSpan(highlightSpan, spanStart, spanEnd,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
				}
				setText(editable);
			}
		} else {
			setText(text);
		}
	}

	public void setZw(IStudyPage zw,IZCWTextCallBack textCallBack) {
		this.studyPage = zw;
		this.textCallBack=textCallBack;
		if ((null != studyPage) && (null != studyPage.getTypeface())) {
			setTypeface(studyPage.getTypeface());
		}
	}

	public void setmEditor(IMEditorCallBack mEditor) {
		this.mEditor = mEditor;
	}

	/**
	 * Moves one selection edge to the touched point. A move that would cross the other edge is
	 * ignored, so start stays below end.
	 */
	private void adjustSelectHandle(float touchX, float touchY,
			boolean left) {

		if (null == mEditor || null == selectModel
				|| !selectModel.isSelectModel()) {
			return;
		}

		Layout l = getLayout();
		if (null == l) {
			return;
		}

		// 获取点击位置的下标
		int line = l.getLineForVertical((int) (getScrollY() + touchY));
		int offset = l.getOffsetForHorizontal(line, touchX); // 获取光标所在处位置

		if (left) { // 左侧拖动

			if (offset >= selectEnd) { // 左侧不能超过尾部
				return;
			}

			// The start edge goes one character left of the touch cursor: a cursor offset of 5
			// gives selectStart 4.
			float cursor = offset > 0 ? l.getPrimaryHorizontal(offset - 1)
					: l.getPrimaryHorizontal(0);
			cursor += getPaddingLeft();
			selectStart = (offset > 0) ? offset - 1 : 0;
			selectStartX = cursor;

			// 单词首字母y坐标
			selectStartY = l.getLineTop(line);

		} else { // 右侧拖动

			if (offset <= selectStart) {
				return;
			}
			float cursor = l.getPrimaryHorizontal(offset) + getPaddingLeft();
			selectEnd = offset;
			// A drag at or past the right padding edge on any line but the last takes one more
			// character and puts the end handle on the next line's top.
			if ((touchX >= (getWidth() - getPaddingRight()))
					&& (line < getLineCount() - 1)) {
				selectEndX = l.getPrimaryHorizontal(offset + 1)
						+ getPaddingLeft();
				selectEnd = offset + 1;
				selectEndY = l.getLineTop(line + 1);
			} else {
				selectEndX = cursor;
				selectEndY = l.getLineTop(line);
			}
		}
		// Each accepted move sends the new range to the editor.
		mEditor.setSelectSpan(selectStart, selectEnd);
	}
}
