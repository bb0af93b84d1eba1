/*
 * Binds the radial widget's views and click handling. inject looks up each required child view by
 * id in the source, casts it to the field's type and stores it on the target. It also wires the
 * four clickable views to the target's handler methods through debouncing listeners. The main
 * profile button goes to onMainButtonClicked, while the three profile buttons and the arrow share
 * onButtonClicked, which tells them apart by view id. reset undoes the field assignments.
 */
package hk.edu.drarovia.Widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import hk.edu.drarovia.R;

public class RadialButtonLayout$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RadialButtonLayout target, Object source) {
    View view;
    // The description string names the field and method in ButterKnife's error when the id is
    // missing from the inflated layout, so a layout without this view fails at injection rather
    // than at first use.
    view = finder.findRequiredView(source, R.id.switch_profile_main, "field 'switch_profile_main' and method 'onMainButtonClicked'");
    target.switch_profile_main = (CircleImageView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap toggles the
    // radial menu once instead of opening and immediately closing it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMainButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_profile_1, "field 'switch_profile_1' and method 'onButtonClicked'");
    target.switch_profile_1 = (CircleImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_profile_2, "field 'switch_profile_2' and method 'onButtonClicked'");
    target.switch_profile_2 = (CircleImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_profile_3, "field 'switch_profile_3' and method 'onButtonClicked'");
    target.switch_profile_3 = (CircleImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClicked(p0);
        }
      });
    // The name labels and the profile containers get no click handler; they are only stored for
    // the widget to fill with text and move.
    target.tv_name_1 = (TextView) finder.findRequiredView(source, R.id.tv_name_1, "field 'tv_name_1'");
    target.tv_name_2 = (TextView) finder.findRequiredView(source, R.id.tv_name_2, "field 'tv_name_2'");
    target.tv_name_3 = (TextView) finder.findRequiredView(source, R.id.tv_name_3, "field 'tv_name_3'");
    target.rl_switch_profile_1 = (RelativeLayout) finder.findRequiredView(source, R.id.rl_switch_profile_1, "field 'rl_switch_profile_1'");
    target.rl_switch_profile_2 = (RelativeLayout) finder.findRequiredView(source, R.id.rl_switch_profile_2, "field 'rl_switch_profile_2'");
    target.rl_switch_profile_3 = (RelativeLayout) finder.findRequiredView(source, R.id.rl_switch_profile_3, "field 'rl_switch_profile_3'");
    view = finder.findRequiredView(source, R.id.img_change_acc_arrow, "field 'img_change_acc_arrow' and method 'onButtonClicked'");
    target.img_change_acc_arrow = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClicked(p0);
        }
      });
  }

  /**
   * Nulls exactly the eleven fields that inject assigns, so the widget stops holding those views;
   * click listeners already set on the views are not touched here.
   */
  public static void reset(RadialButtonLayout target) {
    target.switch_profile_main = null;
    target.switch_profile_1 = null;
    target.switch_profile_2 = null;
    target.switch_profile_3 = null;
    target.tv_name_1 = null;
    target.tv_name_2 = null;
    target.tv_name_3 = null;
    target.rl_switch_profile_1 = null;
    target.rl_switch_profile_2 = null;
    target.rl_switch_profile_3 = null;
    target.img_change_acc_arrow = null;
  }
}
