/*
 * Binds a list of product orders to list rows: each row shows a cover image, name, class hours,
 * validity days, unit price, a status label, an amount and action buttons chosen from an integer
 * order status. Rows are recycled through a holder object kept in the row view's tag, so
 * findViewById runs only when a row is first inflated. Taps on the gray, blue and green buttons go
 * to three listeners the caller registers, with the row view and the row position. The caller
 * swaps the whole list through setOnlineCourseList, which asks the list view to redraw.
 */
package com.ixsanix.client.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsanix.R;
import com.ixsanix.client.booking.bean.VoPrduct;
import com.ixsanix.client.image.ZZImageLoader;
import com.ixsanix.client.util.VStatic;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, resolve dimension and color resources, and get the image loader, so it
     * must stay valid while the list is shown.
     */
    private Context context;
    /**
     * The three button listeners may be null, in which case taps on that button do nothing. Each
     * click handler reads the field at tap time, so setting a listener after rows are drawn still
     * takes effect.
     */
    private OnButtonClickListener mlistener;
    private OnBlueButtonClickListener bluelistener;
    private OnGreenButtonClickListener greenlistener;

    public void setmOnListener(OnButtonClickListener mlistener) {
        this.mlistener = mlistener;
    }

    public void setblueOnListener(OnBlueButtonClickListener bluelistener) {
        this.bluelistener = bluelistener;
    }

    public void setgreenOnListener(OnGreenButtonClickListener greenlistener) {
        this.greenlistener = greenlistener;
    }

    /**
     * Called for the gray button; the view argument is the whole row, not the tapped button.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View v, int position);
    }

    public interface OnBlueButtonClickListener{
        void onblueButtonClick(View v, int position);
    }

    public interface OnGreenButtonClickListener{
        void ongreenButtonClick(View v, int position);
    }

    /**
     * Holds the caller's list by reference and may be null. Changing its contents from outside
     * needs a notifyDataSetChanged call before rows update.
     */
    private ArrayList<VoPrduct.ReturnMap.ProductList> productLists;
    private OnAddClickListener onItemAddClick;

    public MyOrderAdapter(Context context, ArrayList<VoPrduct.ReturnMap.ProductList> productLists) {
        this.context = context;
        this.productLists = productLists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called with it.
        return productLists != null ? productLists.size() : 0;
    }

    @Override
    public VoPrduct.ReturnMap.ProductList getItem(int position) {
        // Returns null for a null list; a position outside the list makes ArrayList.get throw.
        return productLists != null ? productLists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click handlers below can capture the row view and pass it to the listeners.
        final View finalConvertView;
        ItemViewHolder_OnlineCourse holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ItemViewHolder_OnlineCourse) convertView.getTag();
            finalConvertView = convertView;
        } else {
            // Passing the parent with attachToRoot false gives the row layout params suited to the
            // parent without adding it yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
            finalConvertView = convertView;

            holder = new ItemViewHolder_OnlineCourse();
            // Starts from the fixed dimension resources and is replaced by a width based on the
            // screen when VStatic.widthPixels is known. For example, 1080 pixels gives width
            // (int)(1080 × 0.267) = 288 and height (int)(288 × 0.75) = 216, a 4:3 image.
            LinearLayout.LayoutParams imgViewPage = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp_125), context.getResources().getDimensionPixelSize(R.dimen.dp_70));
            if (VStatic.widthPixels > 0) {
                imgViewPage.width = (int) (VStatic.widthPixels * 0.267f);
                imgViewPage.height = (int) (imgViewPage.width * 0.75f);
            }

            holder.item_my_order_pic = (ImageView) convertView.findViewById(R.id.item_my_order_pic);
            // Writes into the image view's existing layout params once per inflated row; recycled
            // rows keep this size.
            holder.item_my_order_pic.getLayoutParams().width = imgViewPage.width;
            holder.item_my_order_pic.getLayoutParams().height = imgViewPage.height;
            holder.item_my_order_title = (TextView) convertView.findViewById(R.id.item_my_order_title);
            holder.item_my_order_times = (TextView) convertView.findViewById(R.id.item_my_order_times);
            holder.item_my_order_date = (TextView) convertView.findViewById(R.id.item_my_order_date);
            holder.item_my_order_money = (TextView) convertView.findViewById(R.id.item_my_order_money);
            holder.item_my_order_status = (TextView) convertView.findViewById(R.id.item_my_order_status);
            holder.item_my_order_total = (TextView) convertView.findViewById(R.id.item_my_order_total);
            holder.item_my_order_button_gray = (TextView) convertView.findViewById(R.id.item_my_order_button_gray);
            holder.item_my_order_button_blue = (TextView) convertView.findViewById(R.id.item_my_order_button_blue);
            holder.item_my_order_button_green = (TextView) convertView.findViewById(R.id.item_my_order_button_green);
            convertView.setTag(holder);
        }

        // The default drawable is handed to the loader along with the cover URL for this position.
        ZZImageLoader.getInstance(context).displayImage(holder.item_my_order_pic, productLists.get(position).getCoverUrl(), R.drawable.image_default_0);
        holder.item_my_order_title.setText(productLists.get(position).getProductName());
        // The count is joined straight to the label, so a count of 10 shows "10Class hours".
        holder.item_my_order_times.setText(productLists.get(position).getTimes() + "Class hours");
        holder.item_my_order_date.setText("Valid for " + productLists.get(position).getDays() + " days");
        holder.item_my_order_money.setText("$" + productLists.get(position).getPrice());

        // Each status from 0 to 11 sets the label text and color, the amount and every button's
        // visibility. Setting all of them in each branch matters because a recycled row still
        // shows the previous order's state. Only status 0 shows getTotalPrice; every other status
        // shows getRealPayPrice.
        if (productLists.get(position).getOrderStatus() == 0) {
            holder.item_my_order_status.setText("To Pay");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getTotalPrice());
            // Status 0 is the only case that shows the gray button, labeled "Cancel", next to a
            // blue "Pay" button.
            holder.item_my_order_button_gray.setVisibility(View.VISIBLE);
            holder.item_my_order_button_gray.setBackgroundResource(R.drawable.bg_dddddd_15_1);
            holder.item_my_order_button_gray.setTextColor(context.getResources().getColor(R.color.han_999999));
            holder.item_my_order_button_gray.setText("Cancel");
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Pay");
            // Every branch hides the green button, so the green listener is not reached from any
            // status shown here.
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 1) {
            holder.item_my_order_status.setText("Completed");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_93D500));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Again");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 2) {
            holder.item_my_order_status.setText("Payment Failure");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Buy");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 3) {
            holder.item_my_order_status.setText("Used");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_FFB71B));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Again");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 4) {
            holder.item_my_order_status.setText("Cancelled");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Buy");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 5) {
            holder.item_my_order_status.setText("Order timeout,Cancelled");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Buy");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 6) {
            // Statuses 6, 7, 9 and 10 hide all three buttons, so those rows show only the status
            // and amount.
            holder.item_my_order_status.setText("Freezing");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.GONE);
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 7) {
            holder.item_my_order_status.setText("Forbidden");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.GONE);
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 8) {
            // Status 8 labels the blue button "Cancel", but a tap still goes to the blue listener,
            // not the gray one used by status 0's "Cancel".
            holder.item_my_order_status.setText("Refunding");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_FFB71B));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Cancel");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 9) {
            holder.item_my_order_status.setText("Refund Successful");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_93D500));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.GONE);
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 10) {
            holder.item_my_order_status.setText("Refund Failed");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.GONE);
            holder.item_my_order_button_green.setVisibility(View.GONE);
        } else if (productLists.get(position).getOrderStatus() == 11) {
            holder.item_my_order_status.setText("Closed");
            holder.item_my_order_status.setTextColor(context.getResources().getColor(R.color.han_E36386));
            holder.item_my_order_total.setText("Amount：$" + productLists.get(position).getRealPayPrice());
            holder.item_my_order_button_gray.setVisibility(View.GONE);
            holder.item_my_order_button_blue.setVisibility(View.VISIBLE);
            holder.item_my_order_button_blue.setBackgroundResource(R.drawable.bg_6fcfeb_15_1);
            holder.item_my_order_button_blue.setTextColor(context.getResources().getColor(R.color.han_6FCFEB));
            holder.item_my_order_button_blue.setText("Buy");
            holder.item_my_order_button_green.setVisibility(View.GONE);
        }
        // The handlers are rebuilt on every getView call so a recycled row reports its current
        // position rather than the one it was first drawn for.
        holder.item_my_order_button_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // Passes the row view rather than v, so the caller can reach the row's other
                    // child views.
                    mlistener.onButtonClick(finalConvertView, position);
                }
            }
        });
        // The blue button's actions differ by status, but they all reach this one callback with
        // the same row view and position.
        holder.item_my_order_button_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluelistener != null) {
                    bluelistener.onblueButtonClick(finalConvertView, position);
                }
            }
        });
        // Wired like the others even though every status branch hides this button.
        holder.item_my_order_button_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (greenlistener != null) {
                    greenlistener.ongreenButtonClick(finalConvertView, position);
                }
            }
        });
        // The returned row carries the holder tag, so the next call can reuse it.
        return convertView;
    }

    /**
     * Replaces the reference and notifies the list so getCount and getView run again. Passing null
     * empties the list.
     */
    public void setOnlineCourseList(ArrayList<VoPrduct.ReturnMap.ProductList> productLists) {
        this.productLists = productLists;
        notifyDataSetChanged();
    }

    /**
     * Sets a click handler on the given view that reports the captured position and product to
     * onItemAddClick, if one is set when the tap happens.
     */
    private void setAction(View view, final int position, final VoPrduct.ReturnMap.ProductList productList) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddClick != null) {
                    onItemAddClick.onItemClick(position, productList);
                }
            }
        });
    }

    /**
     * Stores the listener that setAction's handlers call; null means those taps are ignored.
     */
    public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    /**
     * Receives the row position and its product object, not a view.
     */
    public interface OnAddClickListener {
        void onItemClick(int position, VoPrduct.ReturnMap.ProductList productList);
    }

    /**
     * Caches the row's child views after the one findViewById pass. One instance is created for
     * each inflated row and stored in its tag.
     */
    class ItemViewHolder_OnlineCourse {
        ImageView item_my_order_pic;  //图片
        TextView item_my_order_title;  //标题
        TextView item_my_order_times;  //次数
        TextView item_my_order_date;  //有效天数
        TextView item_my_order_money;  //金额
        TextView item_my_order_status;  //订单状态
        TextView item_my_order_total;   //实际支付总金额
        TextView item_my_order_button_gray;   //按钮
        TextView item_my_order_button_blue;   //按钮
        TextView item_my_order_button_green;   //按钮
    }
}
