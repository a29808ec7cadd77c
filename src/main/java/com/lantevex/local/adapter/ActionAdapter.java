/*
 * Turns each StrategyAction in a caller-supplied list into one line of Chinese text for a list
 * view. getView splits the action's delay into minutes and seconds and then builds wording per
 * target type: scene, device, strategy or group. For the last three it picks a display name, with
 * a fallback, and a delay phrase by which delay parts are non-zero. removeItem edits the same list
 * passed to the constructor, so the caller's list changes too.
 */
package com.lantevex.local.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantevex.local.R;
import com.lantevex.local.model.StrategyAction;

import java.util.List;

public class ActionAdapter extends BaseAdapter {

  private Context context;
  /**
   * Held by reference, not copied, so the adapter and its caller share one list.
   */
  private List<StrategyAction> actions;

  public ActionAdapter(Context context, List<StrategyAction> actions) {
    this.actions = actions;
    this.context = context;
  }

  public void removeItem(int position) {
    actions.remove(position);
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return actions.size();
  }

  @Override
  public StrategyAction getItem(int position) {
    return actions.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // The holder's constructor stores itself as the view's tag, so the getTag below returns it
      // for new and recycled rows alike.
      convertView = View.inflate(context, R.layout.item_for_condition, null);
      viewHolder = new ViewHolder(convertView);
    }
    viewHolder = (ViewHolder) convertView.getTag();
    StrategyAction action = actions.get(position);

    // 未知类型时保留原有文本
    String content = null;

    int delay = action.getDelay();
    // Integer split of the delay in seconds: 125 gives 2 minutes and 5 seconds, 59 gives 0 and 59.
    int delayMin = delay / 60;
    int delaySec = delay % 60;

    switch (action.getTargetType()) {
      // 场景
      case SCENE:
        // Scene wording always names seconds, so a zero delay still reads as 0 seconds; minutes
        // appear only when non-zero.
        if (delayMin == 0) {
          content = "场景 " + action.getSceneId() + " " + action.getAttrName()
              + " 为 " + action.getAttrValue() + ", " + "延时" + delaySec + "秒";
        } else {
          content = "场景 " + action.getSceneId() + " " + action.getAttrName()
              + " 为 " + action.getAttrValue() + ", " + "延时" + delayMin + "分"
              + delaySec + "秒";
        }
        break;
      case DEVICE: {
        String alias = "";
        // Uses the device name when it has text, otherwise the IEEE address.
        if (!TextUtils.isEmpty(action.getDeviceName())) {
          alias = action.getDeviceName();
        } else {
          alias = action.getIeeeAddr();
        }
        // Four wordings: no delay prefix, seconds only, minutes only, or both; a delay of 60 picks
        // the minutes-only text.
        if (delayMin == 0 && delaySec == 0) {
          content = action.getAttrName() + " " + alias + "的"
              + action.getTargetEp() + "键端口";
        } else if (delayMin == 0 && delaySec > 0) {
          content = "延迟" + delaySec + "秒 " + action.getAttrName() + " "
              + alias + "的" + action.getTargetEp() + "键端口";
        } else if (delayMin > 0 && delaySec == 0) {
          content = "延迟" + delayMin + "分钟 " + action.getAttrName() + " "
              + alias + "的 " + action.getTargetEp() + "键端口";
        } else {
          content = "延迟" + delayMin + "分钟" + delaySec + "秒 "
              + action.getAttrName() + " " + alias + "的 "
              + action.getTargetEp() + "键端口";
        }
      }
      break;
      // 策略
      case STRATEGY:
        String alias = "";
        // For strategies the fallback label is the strategy id turned into text.
        if (!TextUtils.isEmpty(action.getDeviceName())) {
          alias = action.getDeviceName();
        } else {
          alias = action.getStrategyId() + "";
        }
        if (delayMin == 0 && delaySec == 0) {
          content = action.getAttrName() + " " + alias;
        } else if (delayMin == 0 && delaySec > 0) {
          content = "延迟" + delaySec + "秒 " + action.getAttrName() + " "
              + alias;
        } else if (delayMin > 0 && delaySec == 0) {
          content = "延迟" + delayMin + "分钟 " + action.getAttrName() + " "
              + alias;
        } else {
          content = "延迟" + delayMin + "分钟" + delaySec + "秒 "
              + action.getAttrName() + " " + alias + "的 ";
        }
        break;
      // 分组
      case GROUP:
        String aliasName = "";
        if (!TextUtils.isEmpty(action.getDeviceName())) {
          aliasName = action.getDeviceName();
        } else {
          // Groups fall back to the network address as text.
          aliasName = action.getNwkAddr() + "";
        }
        if (delayMin == 0 && delaySec == 0) {
          content = action.getAttrName() + "分组 " + aliasName;
        } else if (delayMin == 0 && delaySec > 0) {
          content = "延迟" + delaySec + "秒 " + action.getAttrName() + " 分组 "
              + aliasName;
        } else if (delayMin > 0 && delaySec == 0) {
          content = "延迟" + delayMin + "分钟 " + action.getAttrName() + " 分组 "
              + aliasName;
        } else {
          content = "延迟" + delayMin + "分钟" + delaySec + "秒 "
              + action.getAttrName() + " 分组 " + aliasName;
        }
        break;
      default:
        break;
    }

    if (content != null) {
      viewHolder.content.setText(content);
    }

    return convertView;
  }

  private class ViewHolder {
    TextView content;

    public ViewHolder(View view) {
      content = view.findViewById(R.id.content);
      view.setTag(this);
    }
  }

}
