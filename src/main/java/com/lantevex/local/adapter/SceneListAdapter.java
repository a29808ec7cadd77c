/*
 * Shows a caller-supplied list of Scene objects, each row giving the scene name, its id, its group
 * id and its device count. Two action views on each row report taps back through
 * SubItemClickListener. The adapter reads the list it was given directly, so the caller must call
 * notifyDataSetChanged after changing that list. The listener can be set at any time, because each
 * click reads the field when it fires rather than when the row is bound. The three-argument
 * constructor lets a caller hide both actions for a read-only list.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.Scene;

import java.util.List;

/**
 * to use，write like follow
 * ====================
 * SceneListAdapter adapter = new SceneListAdapter(this, mScenes);
 * adapter.setSubItemClickListener(this);
 * mGridView.setAdapter(adapter);
 * ====================
 *
 */
public class SceneListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Scene> scenes;
    private SubItemClickListener subItemClickListener;
    /**
     * Defaults to true, so the two-argument constructor always shows the action views.
     */
    private boolean isShowAction = true;

    public SceneListAdapter(Context context, List<Scene> scenes) {
        this.inflater = LayoutInflater.from(context);
        this.scenes = scenes;
    }
    
    public SceneListAdapter(Context context, List<Scene> scenes,boolean isShowAction) {
        this.inflater = LayoutInflater.from(context);
        this.scenes = scenes;
        this.isShowAction = isShowAction;
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Scene getItem(int i) {
        return scenes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an item's id changes when items are inserted or removed
        // before it.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_scene, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Scene scene = scenes.get(position);

        holder.title.setText(scene.getName());
        // The id and group id are shown after labels: a scene with id 3 and group id 7 shows "sid
        // : 3" and "gid : 7".
        holder.subHead.setText("sid : " + scene.getId());
        holder.content.setText("gid : " + scene.getGroupId());
        holder.textRight.setText(String.valueOf(scene.getDeviceSize()));

        // Both branches set visibility explicitly, so the row does not depend on the layout's
        // default.
        if (!isShowAction) {
        	holder.action_1.setVisibility(View.GONE);
            holder.action_2.setVisibility(View.GONE);
		}else {
			holder.action_1.setVisibility(View.VISIBLE);
            holder.action_2.setVisibility(View.VISIBLE);
		}
        
        // A new listener is attached on every bind, so the captured position matches the row's
        // current item after recycling; action_1 sends ACTIVE and action_2 sends EDIT.
        holder.action_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing, so clicks made before
                // setSubItemClickListener are dropped.
                if (subItemClickListener != null)
                    subItemClickListener.onClick(SubType.ACTIVE, view, position);
            }
        });

        holder.action_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subItemClickListener != null)
                    subItemClickListener.onClick(SubType.EDIT, view, position);
            }
        });

        return view;
    }

    public void setSubItemClickListener(SubItemClickListener subItemClickListener){
        this.subItemClickListener = subItemClickListener;
    }

    private class ViewHolder {
        TextView title;
        TextView subHead;
        TextView content;
        TextView textRight;
        View     action_1;
        View     action_2;

        ViewHolder(View root) {
            title = (TextView) root.findViewById(R.id.title);
            subHead = (TextView) root.findViewById(R.id.sub_head);
            content = (TextView) root.findViewById(R.id.content);
            textRight = (TextView) root.findViewById(R.id.text_right);
            action_1 = root.findViewById(R.id.action_1);
            action_2 = root.findViewById(R.id.action_2);
        }
    }

    /**
     * Tells the listener which of the two action views was tapped.
     */
    public static enum SubType{
        ACTIVE,EDIT,
    }

    /**
     * Receives the action type, the tapped view and the scene's list position, which the caller
     * can resolve through getItem.
     */
    public static interface SubItemClickListener {
        public void onClick(SubType type, View v, int position);
    }

}
