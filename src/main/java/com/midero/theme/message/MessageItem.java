/*
 * Lays out and paints one entry of a list shown as nine slots along a curve. setup fills static
 * state shared by every item: a unit height, ten slot points whose vertical gaps follow
 * curveFactors and whose x insets shrink toward the middle slot, and the background and badge
 * bitmaps. Each item then needs init before placeAt, scroll or scrollBy, which keep index (a slot
 * 0 to 8, negative above the curve, 9 or more below), offsetY and the item and icon rects in step.
 * draw paints only items in slots 0 to 8, faded by slot.
 */
package com.midero.theme.message;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Calendar;

// ------------------------------------------------------------------
// Adjusted based on curve
// The distance between two successive entries depends on the curve
// specified by curveFactors
// ------------------------------------------------------------------
public final class MessageItem {

    /**
     * draw reads date, count and title without null checks, so each must be set before the item
     * occupies a slot from 0 to 8; body may stay null.
     */
    private String number = null;
    private String date = null;
    private String body = null;
    private Bitmap avatar = null;
    private String count = null;
    private String timestamp = null;
    private String title = null;
    private String name;
    private String preview;
    /**
     * Created by init and rewritten by placeAt and scrollBy; the out-of-curve path of scroll moves
     * itemRect only.
     */
    private Rect itemRect;
    private Rect iconRect;
    private int offsetX = 0;
    /**
     * scrollBy accumulates scroll here and derives index, offsetX and both rects from it.
     */
    public int offsetY = 0;    // the absolute offset

    public ListNode node = null;
    /**
     * Slots 0 to 8 lie on the curve; negative values count unitHeight bands above positions[0],
     * values from 9 count bands below positions[9].
     */
    private int index;  // the position in current display list
    /**
     * Zero until setup runs; scrollBy divides by it.
     */
    private static int unitHeight = 0; // the height of entry item
    private static int stepX;
    private static Rect area; // the show area of list
    private static Rect bounds; // the outer bounds
    private static Bitmap background;
    private static Bitmap badge;
    /**
     * positions[i].y is the top of slot i and positions[i + 1].y its bottom, so ten points bound
     * nine slots.
     */
    public static Point positions[];
    /**
     * curveFactors[i] sets slot i's height as a multiple of unitHeight and how many pixels an item
     * in slot i moves per scrolled pixel, so the middle slot is tallest and moves fastest; alphas,
     * indexed the same way, fade both ends.
     */
    private static float[] curveFactors =
            { 1.0f, 1.0f, 1.2f, 1.4f, 1.6f, 1.4f, 1.2f, 1.0f, 1.0f };
    // The curveFactors control the spacing of the list items
    private static int[] alphas = { 48, 96, 144, 176, 208, 176, 144, 96, 48 };
    private static boolean dirty = false;
    /**
     * Its sign, compared with the next delta's, decides scrollBy's return value.
     */
    private int lastDelta = 0;  //!< 最近一次滚动的距离
    private int type = 0;

    /**
     * Example: an area 1000 tall and 350 wide gives unitHeight 97 (1000 / 10.3 truncated) and
     * stepX 10; slot tops then fall 0, 97, 194, 310, 445, 600, 735, 851, 948 and 1045 px below
     * area.top, with x insets 40, 30, 20, 10, 0, 10, 20, 30, 40, 40, so positions[9] lies below
     * the area. Must run before any item's init.
     */
    public static void setup(Rect bounds, Rect areaRect, Bitmap background,
            Bitmap badge) {
        // we will draw 9 entry items
        MessageItem.bounds = bounds;
        area = areaRect;
        unitHeight = (int) (areaRect.height() * 1.0 / 10.3);
        stepX = (area.width() / 35);
        positions = new Point[10]; // outer 1 point
        positions[0] = new Point(area.left + stepX * 4, area.top);
        positions[1] = new Point(area.left + stepX * 3, positions[0].y
                + (int) (unitHeight * curveFactors[0]));
        positions[2] = new Point(area.left + stepX * 2, positions[1].y
                + (int) (unitHeight * curveFactors[1]));
        positions[3] = new Point(area.left + stepX * 1, positions[2].y
                + (int) (unitHeight * curveFactors[2]));
        positions[4] = new Point(area.left + stepX * 0, positions[3].y
                + (int) (unitHeight * curveFactors[3]));
        positions[5] = new Point(area.left + stepX * 1, positions[4].y
                + (int) (unitHeight * curveFactors[4]));
        positions[6] = new Point(area.left + stepX * 2, positions[5].y
                + (int) (unitHeight * curveFactors[5]));
        positions[7] = new Point(area.left + stepX * 3, positions[6].y
                + (int) (unitHeight * curveFactors[6]));
        positions[8] = new Point(area.left + stepX * 4, positions[7].y
                + (int) (unitHeight * curveFactors[7]));
        positions[9] = new Point(area.left + stepX * 4, positions[8].y
                + (int) (unitHeight * curveFactors[8]));

        MessageItem.background = background;
        MessageItem.badge = badge;
    }

    public final int getIndex() {
        return index;
    }

    public final int setIndex(int idx) {
        return index = idx;
    }

    public final void setAvatar(Bitmap avatarBmp) {
        avatar = avatarBmp;
    }

    /**
     * Paints, in order, the background at the slot's alpha, a fill when node is
     * MessageListView.selected, the avatar, the badge, the date, the title and up to two body
     * lines, each text line with its first search-keyword match boxed beneath it. Nothing is drawn
     * outside slots 0 to 8 or without background and avatar.
     */
    public final void draw(final Canvas g) {
        if (index < 0 || index >= 9) // only draw 9 entries
            return;
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        Rect backgroundSrc;
        if (background == null || avatar == null) {
            return;
        }
        backgroundSrc = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect imageRect = new Rect(0, 0, 0, 0);
        imageRect.right = imageRect.left + avatar.getWidth();
        imageRect.bottom = imageRect.top + avatar.getHeight();

        // Alpha peaks at slot 4; the text paints add 31, e.g. 208 + 31 = 239 in the middle slot
        // and 79 at either end.
        paint.setAlpha(alphas[index]);

        g.drawBitmap(background, backgroundSrc, itemRect, paint);

        if (node == MessageListView.selected) { // 选中的条目加底色
            Paint selectedPaint = new Paint();
            selectedPaint.setColor(Color.argb(192, 48, 158, 245));
            selectedPaint.setStyle(Paint.Style.FILL);

            g.drawRect(itemRect.left - 5, itemRect.top, itemRect.right, itemRect.bottom, selectedPaint);
        }
        g.drawBitmap(avatar, imageRect, iconRect, paint);

        // Sizes follow the icon height, e.g. a 128 px icon gives title 38, body 32 and date 23 px.
        final int titleSize = (int) (iconRect.height() * 3 / 10.0);
        final int bodySize = (int) (iconRect.height() * 3 / 12.0);
        final int dateSize = (int) (iconRect.height() * 2 / 11.0);
        Paint titlePaint, bodyPaint, datePaint, whitePaint, markPaint;
        titlePaint = new Paint(); // title
        bodyPaint = new Paint(); // for body
        bodyPaint.setColor(Color.WHITE);
        datePaint = new Paint();
        whitePaint = new Paint();
        markPaint = new Paint();
        markPaint.setColor(Color.argb(192, 245, 158, 148));
        markPaint.setStyle(Paint.Style.FILL);

        titlePaint.setTextSize(titleSize);
        titlePaint.setFakeBoldText(true);
        titlePaint.setShadowLayer(0.5f, titleSize / 20, titleSize / 15,
                Color.GRAY);
        bodyPaint.setTextSize(bodySize);
        bodyPaint.setShadowLayer(1.5f, bodySize / 6, bodySize / 8, Color.BLACK);
        datePaint.setTextSize(dateSize);
        datePaint.setShadowLayer(0.6f, dateSize / 15, dateSize / 10, Color.GRAY);
        whitePaint.setTextSize(dateSize);
        titlePaint.setAlpha(alphas[index] + 31);
        bodyPaint.setAlpha(alphas[index] + 31);
        datePaint.setAlpha(alphas[index] + 31);
        whitePaint.setAlpha(alphas[index] + 31);
        whitePaint.setColor(Color.WHITE);
        titlePaint.setAntiAlias(true);
        bodyPaint.setAntiAlias(true);
        datePaint.setAntiAlias(true);
        whitePaint.setAntiAlias(true);

        int deltaX = 5, deltaY = 2; // badge offset
        Rect badgeSrc = new Rect(0, 0, badge.getWidth(), badge.getHeight());
        // The badge keeps its bitmap size, deltaX in from the right edge and deltaY down from the
        // top.
        Rect badgeRect = new Rect(itemRect.right - badge.getWidth() - deltaX,
                itemRect.top + 0 + deltaY, itemRect.right - deltaX,
                itemRect.top + 0 + deltaY + badge.getHeight());
        // Only a one-character count other than "0" shows the badge.
        if (count.length() == 1 && !count.equals("0")) {
            g.drawBitmap(badge, badgeSrc, badgeRect, paint);
        }

        int interval = 5;
        date = date.trim();

        String rawDate; // 原始列表日期显示
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // A date starting with the current year drops the year and shows characters 5–6, 8–9 and
        // 11–15 with 月 and 日 labels; any other date shows its first 16 characters, so both paths
        // need at least 16.
        if (date.substring(0, 4).matches("\\d{4}")
                && nowYear == Integer.valueOf(date.substring(0, 4))) {
            rawDate = date.substring(5, 7) + "月 " + date.substring(8, 10) + "日 "
                    + date.substring(11, 16); // 今年
        } else {
            rawDate = date.substring(0, 16); // 历年
        }
        int textWidth = (int) datePaint.measureText(rawDate);
        // The date ends interval px left of the badge and shares the title's baseline, titleSize
        // below the item top.
        g.drawText(rawDate, badgeRect.left- textWidth - interval, itemRect.top + titleSize,
                datePaint);

        int titleWidth = (int) titlePaint.measureText(title);
        // Zero height: top is only the title baseline; the width runs from interval px right of
        // the icon to the date's left edge.
        Rect titleRect = new Rect(iconRect.right + interval,
                itemRect.top + titleSize, badgeRect.left - textWidth
                        - interval, itemRect.top + titleSize);
        String titleStr = title;
        if (titleWidth > titleRect.width()) {
            // Assumes every character is about titleSize wide. Example: 200 px at size 24 keeps 8
            // characters plus "...".
            int cutSize = (int) (titleRect.width() * 1.0 / titleSize);
            titleStr = title.substring(0, cutSize) + "...";
        }
        // 对标题上的关键词着色显示
        Rect searchedRect = new Rect(0, 0, 0, 0);
        // The box is drawn before the text so the text sits on top; it spans from the width of the
        // text before the match to the end of the match. Matches are sought in the shortened
        // titleStr, so text cut off by truncation is never marked.
        if(MessageListView.searching) {
            int iPos = titleStr.indexOf(MessageListView.searchKeyword); // 关键词第一次出现的定位
            if (iPos != -1) {
                searchedRect.top = itemRect.top + 0 + 3;
                searchedRect.left = titleRect.left + (int)titlePaint.measureText(titleStr, 0, iPos);
                searchedRect.right = titleRect.left + (int)titlePaint.measureText(titleStr, 0, iPos+MessageListView.searchKeyword.length());
                searchedRect.bottom = searchedRect.top + titleSize;
                g.drawRect(searchedRect, markPaint);
            }
        }
        g.drawText(titleStr, titleRect.left, titleRect.top, titlePaint);

        if (body != null) {
            int wordCount = body.length();
            textWidth = (int) bodyPaint.measureText(body);
            // First body line's baseline is titleSize + bodySize below the icon top; the second
            // line's baseline is the icon bottom.
            Rect bodyRect = new Rect(iconRect.right + interval, iconRect.top
                    + titleSize + bodySize, itemRect.right - 20,
                    iconRect.bottom);
            String bodyStr = body;
            // cutSize estimates characters per line from bodySize, e.g. 300 px at size 30 holds
            // 10. The second line takes the next cutSize characters plus "..." when the body needs
            // two widths or more, else the rest; a body within one width is drawn whole on the
            // first line.
            if (textWidth > bodyRect.width()) {
                String bodyStr2;
                int cutSize = (int) (bodyRect.width() * 1.0 / bodySize);
                bodyStr = body.substring(0, cutSize);
                if (textWidth >= bodyRect.width() * 2) {
                    bodyStr2 = body.substring(cutSize, cutSize * 2) + "...";
                } else {
                    bodyStr2 = body.substring(cutSize, wordCount);
                }
                // 对内容上的关键词着色显示
                if(MessageListView.searching) {
                    int iPos = bodyStr2.indexOf(MessageListView.searchKeyword); // 关键词第一次出现的定位
                    if (iPos != -1) {
                        // Box runs from bodySize above the second baseline to 3 px below it.
                        searchedRect.top = (iconRect.bottom + 3) - bodySize;
                        searchedRect.left = bodyRect.left + (int)bodyPaint.measureText(bodyStr2, 0, iPos);
                        searchedRect.right = bodyRect.left + (int)bodyPaint.measureText(bodyStr2, 0, iPos+MessageListView.searchKeyword.length());
                        searchedRect.bottom = searchedRect.top + bodySize;
                        g.drawRect(searchedRect, markPaint);
                    }
                }
                g.drawText(bodyStr2, bodyRect.left, bodyRect.bottom, bodyPaint);
            }
           
            // 主题上的正文内容显示只显示第一行
            if(MessageListView.searching) {
                int iPos = bodyStr.indexOf(MessageListView.searchKeyword); // 关键词第一次出现的定位
                if (iPos != -1) {
                    // This box starts titleSize + 3 below the icon top and ends 3 px below the
                    // first baseline.
                    searchedRect.top = (titleSize + iconRect.top) + 3;
                    searchedRect.left = bodyRect.left + (int)bodyPaint.measureText(bodyStr, 0, iPos);
                    searchedRect.right = bodyRect.left + (int)bodyPaint.measureText(bodyStr, 0, iPos+MessageListView.searchKeyword.length());
                    searchedRect.bottom = (searchedRect.top) + bodySize;
                    g.drawRect(searchedRect, markPaint);
                }
            }
            g.drawText(bodyStr, bodyRect.left, bodyRect.top, bodyPaint);
        }
    }

    /**
     * Copies content only. index, rects, offsets, node, name, preview and lastDelta stay, so
     * the item keeps its slot.
     */
    public final void copyFrom(MessageItem other) {
        number = other.number;
        date = other.date;
        body = other.body;
        avatar = other.avatar;
        count = other.count;
        timestamp = other.timestamp;
        title = other.title;
        type = other.type;
    }

    public final void setNode(ListNode node) {
        this.node = node;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Inside the curve, snaps to the next slot (pastHalf) or the current one. Outside, steps on
     * flat unitHeight spacing above positions[0] or below positions[9]. pastHalf also advances
     * index there.
     */
    public final void scroll(boolean pastHalf) {
        // Inside the curve placeAt rebuilds both rects; the outside path only moves itemRect and
        // leaves iconRect where it was.
        if (index >= 0 && index < 9) {
            if (pastHalf) {
                placeAt(index + 1);
            } else {
                placeAt(index);
            }
        } else {
            offsetX = positions[0].x;
            if (index < 0) {
                if (pastHalf) {
                    // Example: index -2 not past half sits two bands above positions[0]; past half
                    // it moves to one band above and index becomes -1.
                    offsetY = positions[0].y + unitHeight * (index + 1);
                    index++;
                } else {
                    offsetY = positions[0].y + unitHeight * index;
                }
            } else if (index >= 9) {
                if (pastHalf) {
                    offsetY = positions[9].y + unitHeight * (index - 9 + 1);
                    index++;
                } else {
                    offsetY = positions[9].y + unitHeight * (index - 9);
                }
            }
            itemRect.offsetTo(offsetX, offsetY);
        }
    }

    public final Rect getItemRect() {
        return itemRect;
    }

    /**
     * Sets index and rebuilds both rects. A slot from 0 to 8 spans positions[index] to
     * positions[index + 1], with its left edge at that slot's x and its right edge the same
     * distance in from bounds.right; the icon is a square 8/10 of the item height inset by 1/10,
     * e.g. 16 px in and 128 px wide for a 160 px slot.
     */
    public final void placeAt(final int index) {
        this.index = index;

        if (index < 0 || index >= 9) {
            // positions[9].x equals positions[0].x, so out-of-curve bands align with both ends of
            // the curve.
            offsetX = positions[9].x;
            // The rect is unitHeight tall, stacked above positions[0] or below positions[9].
            offsetY = index < 0 ? positions[0].y + index * unitHeight
                    : positions[9].y + (index - 9) * unitHeight;
            itemRect.left = offsetX;
            itemRect.top = offsetY;
            itemRect.right = bounds.right
                    - offsetX;
            itemRect.bottom = offsetY + unitHeight;
        } else {
            offsetX = positions[this.index].x;
            offsetY = positions[this.index].y;
            itemRect.left = offsetX;
            itemRect.top = offsetY;
            itemRect.right = bounds.right
                    - offsetX;
            itemRect.bottom = positions[this.index + 1].y;
        }

        iconRect.left = itemRect.left + itemRect.height()/10;
        iconRect.top = itemRect.top + itemRect.height()/10;
        iconRect.right = iconRect.left + itemRect.height() * 8 / 10;
        iconRect.bottom = iconRect.top + itemRect.height() * 8 / 10;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }
    /**
     *  每个item滚动的时候,刷新位置
     *
     * @param delta 本次滚动的距离
     * @return 滚动方向与上一次相同时返回0, 否则返回1
     */
    public final int scrollBy(final int delta) {
        // Java division truncates toward zero, so with unitHeight 100 a delta of 250 gives 2 and
        // 50 and -250 gives -2 and -50.
        int quotient = 0, remainder = 0;  //计算滚动的最终相对原始起点的偏移.商&余
        // A zero delta takes the negative branch.
        int turned = 1;
        final int srcIndex = index;

        // 找到对应滚动的条目(原始高度为unitHeight按照曲线斜率滚动)
        quotient = delta / unitHeight;
        remainder = delta % unitHeight; // it depends on the curve
        // Whole units move the slot number at once; only the remainder is then placed along the
        // curve.
        index += quotient;
        if(delta > 0) {
            if(lastDelta >= 0)  turned = 0;
            lastDelta = delta;
            if (index >= 0 && index < 9) {
                // 当原始顺序列被越过时offsetY被更新为刚好的位置
                if (srcIndex != index) {
                    // srcIndex indicates the old position
                    int shift;
                    // The item's distance below its old slot top is rescaled by the ratio of the
                    // two factors and re-anchored at the new slot's top; bands above the curve are
                    // unit-spaced, so only the new factor applies.
                    if (srcIndex < 0) {
                        int srcY = positions[0].y + srcIndex
                                * unitHeight;
                        shift = (int) ((offsetY - srcY) * curveFactors[index]);
                        offsetY = shift + positions[index].y;
                    } else {
                        shift = (int) ((offsetY - positions[srcIndex].y)
                                * curveFactors[index] / curveFactors[srcIndex]);
                        offsetY = shift + positions[index].y;
                    }
                }

                // quotient is reused as the room left before the next slot, in unscaled pixels.
                // Example, unitHeight 100: from the top of slot 2 (120 tall) a delta of 60 leaves
                // room 100, so the item stays and moves 60 × 1.2 = 72 px; a delta of 110 first
                // jumps to slot 3's top, then moves 10 × 1.4 = 14 px.
                final int nextY = positions[index + 1].y;
                quotient = (int) ((nextY - offsetY) * 1.0 / curveFactors[index]);
                if (remainder > quotient) {   //计算的余量大于当前item的剩余空间
                    index++;
                    // Past slot 8 the rest is applied unscaled.
                    if (index >= 9) { // 超出原始最后一个元素
                        offsetX = positions[9].x;
                        offsetY += remainder;
                    } else
                        offsetY = nextY
                                + (int) ((remainder - quotient) * curveFactors[index]);
                } else
                    offsetY += (int) (remainder * curveFactors[index]);
            } else { // outside the curve
                // Outside the curve both paths add exactly delta, since quotient is zero when
                // index is unchanged; index then steps once more if offsetY reached the next
                // band's top.
                offsetX = positions[0].x;

                if (srcIndex != index) {
                    offsetY += quotient * unitHeight + remainder;
                } else
                    offsetY += remainder;

                if ((index < 0  &&
                        offsetY >= positions[0].y + unitHeight * (index+1))
                        || (index >= 9
                                &&
                                offsetY >= positions[9].y + unitHeight
                                        * (index - 9 + 1)))
                    index++;
            }

            // check width_offset and renew the itemRect
            if (index >= 0 && index < 9) {
                // Height blends what is left of this slot with a proportional share of the next,
                // and offsetX moves linearly between the two slots' x. Example, unitHeight 100 and
                // stepX 10: 14 px into slot 3 (140 tall, next 160) gives height 126 + 16 = 142 and
                // offsetX area.left + 10 - 1; slot 8 keeps its own height.
                int height = positions[index + 1].y - positions[index].y;
                if (index == 8)
                    ;
                else
                    height = (int) ((positions[index + 2].y - positions[index + 1].y)
                            * (offsetY - positions[index].y) * 1.0 / height)
                            + positions[index + 1].y - offsetY;
                int x = positions[index + 1].x - positions[index].x;
                offsetX = positions[index].x + (int) (x
                        * (offsetY - positions[index].y) * 1.0 / (positions[index + 1].y - positions[index].y));

                itemRect.left = offsetX;
                itemRect.top  = offsetY;
                itemRect.right  = bounds.right - offsetX;
                itemRect.bottom = offsetY + height;

                iconRect.left = itemRect.left + itemRect.height()/10;
                iconRect.top = itemRect.top + itemRect.height()/10;
                iconRect.right = iconRect.left + itemRect.height() * 8 / 10;
                iconRect.bottom = iconRect.top + itemRect.height() * 8 / 10;
            } else {
                itemRect.left  = offsetX;
                itemRect.top  = offsetY;
                itemRect.right  = bounds.right - offsetX;
                itemRect.bottom = offsetY + unitHeight;
            }
        } else {
            // Mirror of the downward branch: room is measured up to the current slot's top, and
            // crossing it moves to the slot above, where the overshoot is scaled by that slot's
            // factor.
            if(lastDelta <= 0)  turned = 0;
            lastDelta = delta;
            if (index >= 0 && index < 9) {
                // 当原始顺序列被越过时offsetY被更新为刚好的位置
                if (srcIndex != index) {
                    // srcIndex indicates the old position
                    int shift;
                    // Coming from below the curve, the old top is that band's unit-spaced
                    // position.
                    if (srcIndex >= 9) {
                        int srcY = positions[9].y + (srcIndex - 9)
                                * unitHeight;
                        shift = (int) ((offsetY - srcY) * curveFactors[index]);
                        offsetY = shift + positions[index].y;
                    } else {
                        shift = (int) ((offsetY - positions[srcIndex].y)
                                * curveFactors[index] / curveFactors[srcIndex]);
                        offsetY = shift + positions[index].y;
                    }
                }

                final int nextY = positions[index].y;
                quotient = (int) ((nextY - offsetY) * 1.0 / curveFactors[index]);
                if (Math.abs(remainder) > Math.abs(quotient)) {   //计算的余量大于当前item的剩余空间
                    index--;
                    if (index < 0) { // 已经超出原始一个元素
                        offsetX = positions[0].x;
                        offsetY += remainder;
                    } else
                        offsetY = nextY
                                + (int) ((remainder - quotient) * curveFactors[index]);
                } else
                    offsetY += (int) (remainder * curveFactors[index]);
            } else { // outside the curve
                offsetX = positions[0].x;

                if (srcIndex != index) {
                    offsetY += quotient * unitHeight + remainder;
                } else
                    offsetY += remainder;
                // index drops once more when offsetY rose above the current band's top.
                if ((index < 0 &&
                        offsetY < positions[0].y + unitHeight * index)
                        || (index >= 9
                                &&
                                offsetY < positions[9].y + unitHeight * (index - 9)))
                    index--;
            }

            // check width_offset and renew the itemRect
            if (index >= 0 && index < 9) {
                // The same blend as the downward branch, written from the far end: at this slot's
                // top it yields this slot's height, at the next slot's top the next one's.
                int height = positions[index + 1].y - positions[index].y;
                if (index == 8)
                    ;
                else
                    height = positions[index + 2].y - offsetY - (int) ((positions[index + 1].y - offsetY)
                            * 1.0 * (positions[index + 2].y - positions[index + 1].y) / height);
                int x = positions[index].x - positions[index + 1].x;
                offsetX = positions[index].x - (int) (x
                        * (offsetY - positions[index].y) * 1.0 / (positions[index + 1].y - positions[index].y));

                itemRect.left = offsetX;
                itemRect.top  = offsetY;
                itemRect.right  = bounds.right - offsetX;
                itemRect.bottom = offsetY + height;

                iconRect.left = itemRect.left + itemRect.height()/10;
                iconRect.top = itemRect.top + itemRect.height()/10;
                iconRect.right = iconRect.left + itemRect.height() * 8 / 10;
                iconRect.bottom = iconRect.top + itemRect.height() * 8 / 10;
            } else { // 外部元素统一矩形框高度为unitHeight
                itemRect.left  = offsetX;
                itemRect.top  = offsetY;
                itemRect.right  = bounds.right - offsetX;
                itemRect.bottom = offsetY + unitHeight;
            }
        }
        return turned;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    /**
     * True once offsetY reaches the middle of the current slot, e.g. with unitHeight 100 slot 4
     * spans 460 to 620 px below the top and turns at 540; outside the curve half a band is used.
     * It also resets offsetX for out-of-curve items.
     */
    public final boolean isPastHalf() {
        if (index >= 0 && index < 9) {
            if (offsetY >= positions[index].y
                    + (positions[index + 1].y - positions[index].y) / 2) {
                return true;
            }
        } else {
            offsetX = positions[0].x;
            if (index < 0) {
                if (offsetY >= positions[0].y + unitHeight * index
                        + unitHeight / 2)
                    return true;
            } else if (index >= 9) {
                if (offsetY >= positions[9].y + unitHeight * (index - 9)
                        + unitHeight / 2)
                    return true;
            }
        }
        return false;
    }

    /**
     * Creates both rects, sets index -1 and places a unitHeight box whose top is positions[0];
     * needs setup first. The quarter-width, half-height icon holds until placeAt or scrollBy
     * resizes it.
     */
    public final void init() {
        itemRect = new Rect(positions[0].x, positions[0].y, bounds.right
                - positions[0].x, positions[0].y + unitHeight);
        setIndex(-1);
        iconRect = new Rect(0, 0, 0, 0);
        iconRect.left = itemRect.left;
        iconRect.top = itemRect.top;
        iconRect.right = iconRect.left + itemRect.width() / 4;
        iconRect.bottom = iconRect.top + itemRect.height() / 2;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getTitle() {
        return title;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNumber() {
        return number;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }

    public final String getBody() {
        return body;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final String getName() {
        return name;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final Bitmap getAvatar() {
        return avatar;
    }

    public final String getCount() {
        return count;
    }
}
