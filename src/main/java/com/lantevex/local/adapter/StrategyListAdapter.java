/*
 * Shows the Strategy entries in the inherited dataList, each with its name, its id, a 1-based
 * counter and an optional MAC line. Each row has two actions, one toggling activation and one
 * deleting, and both report the Strategy itself, not its position, through SubItemClickListener.
 * The activation label depends on the strategy's state, so the list must be rebound after the
 * state changes for the other label to appear. Rows are reused through a ViewHolder stored as the
 * view's tag.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Strategy;
import com.lantevex.local.view.CircleView;
import com.lantevex.utils.base.MyBaseAdapter;

/**
 * to use，write like follow
 * ====================
 * StrategyListAdapter adapter1 = new StrategyListAdapter(this);
 * List<Strategy> strategyList = update();
 * adapter1.updateDate(strategyList);
 * adapter1.setSubItemClickListener(this);
 * lvStrategy.setAdapter(adapter1);
 * ====================
 *
 */
public class StrategyListAdapter extends MyBaseAdapter {
    /**
     * Read at click time, so a listener set after binding still receives taps; while it is null,
     * taps are dropped.
     */
    private SubItemClickListener subItemClickListener;

    public StrategyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_for_strategy_local, null);
        	holder.title = (TextView) view.findViewById(R.id.title);
            holder.subHead = (TextView) view.findViewById(R.id.sub_head);
            holder.counter = (TextView) view.findViewById(R.id.counter);
            holder.tv_mac = (TextView) view.findViewById(R.id.tv_mac);
            holder.circleview = (CircleView) view.findViewById(R.id.circleview);
            holder.action_1 = (TextView) view.findViewById(R.id.action_1);
            holder.action_3 = (TextView) view.findViewById(R.id.action_3);
            
            view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
        
        //根据位置得到布对象
        final Strategy strategy = (Strategy) dataList.get(position);
        // A null entry skips all binding and leaves the recycled row's previous text and click
        // handlers in place.
        if (strategy != null) {
			holder.title.setText(strategy.getName());
	        holder.subHead.setText("rid : " + strategy.getId());
	        // The counter is the 1-based row number, not the strategy id: position 0 shows "1".
	        holder.counter.setText(String.valueOf(position+1));
	        
	        // State 1 counts as active, so the button offers to freeze the strategy; any other
	        // value offers to activate it.
	        if (strategy.getState() == 1) {
	        	holder.action_1.setText("点击冻结");
			}else {
				holder.action_1.setText("点击激活");
			}
	        // The Strategy is captured in the listener, so the callback receives the object bound
	        // at this moment even if the list order changes later.
	        holder.action_1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (subItemClickListener != null)
	                    subItemClickListener.onClick(SubType.ACTIVE, view, strategy);
	            }
	        });
	        
	        // The MAC line is hidden when the value is null or empty, so a recycled row does not
	        // show another strategy's address.
	        if (!TextUtils.isEmpty(strategy.getMac())) {
	        	holder.tv_mac.setText(strategy.getMac());
	        	holder.tv_mac.setVisibility(View.VISIBLE);
			}else {
				holder.tv_mac.setVisibility(View.GONE);
			}
	        
	        holder.action_3.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (subItemClickListener != null)
	                    subItemClickListener.onClick(SubType.DELETE, view, strategy);
	            }
	        });
	        
		}
        return view;
    }
    
    /**
     * 手动设置点击回调函数
     */
    public void setSubItemClickListener(SubItemClickListener subItemClickListener){
        this.subItemClickListener = subItemClickListener;
    }

    private class ViewHolder {
        TextView title;
        TextView subHead;
        TextView counter;
        TextView action_1;
		private CircleView circleview;
        TextView tv_mac;
        TextView action_3;
    }

    /**
     * Names the action that was tapped: action_1 sends ACTIVE and action_3 sends DELETE.
     */
    public static enum SubType{
        ACTIVE,EDIT,DELETE,
        }

    /**
     * Receives the action, the tapped view and the Strategy bound to that row.
     */
    public static interface SubItemClickListener {
        public void onClick(SubType type, View v, Strategy strategy);
    }

}
