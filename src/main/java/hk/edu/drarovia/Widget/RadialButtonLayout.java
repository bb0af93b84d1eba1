/*
 * Drives a fan-out account picker: a main circular button shows the selected student, and tapping
 * it slides up to three profile buttons out along an arc, with an arrow that cycles through the
 * remaining students when they do not all fit. initCircleImage must run first: it picks how many
 * slots to use from the list size, loads the main image and calls setUpImage to fill the slots.
 * setMainPosition then stacks everything at the main button's point, from which show and hide
 * animate. Choices reach the RadiaButtonCallbackInterface as selectAccount with the tapped
 * student, or null when the menu is closed.
 */
package hk.edu.drarovia.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Interface.RadiaButtonCallbackInterface;
import hk.edu.drarovia.Model.AccountInfoModel;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Centralized location for managing the selecting of account using radial button layout
 * This class will manage the animation provided to the detail view of the above-mentioned
 * layout.
 */
public class RadialButtonLayout extends FrameLayout {
    /**
     * Animation length in milliseconds, used for both sliding out and sliding back.
     */
    private static final long DURATION_SHORT = 400;
    /**
     * Decides whether a main-button tap opens or closes the menu; onMainCallFinish closes only
     * while it is set.
     */
    private boolean isOpen = false;
    @InjectView(R.id.switch_profile_main) CircleImageView switch_profile_main;
    @InjectView(R.id.switch_profile_1) CircleImageView switch_profile_1;
    @InjectView(R.id.switch_profile_2) CircleImageView switch_profile_2;
    @InjectView(R.id.switch_profile_3) CircleImageView switch_profile_3;
    /** name text view */
    @InjectView(R.id.tv_name_1) TextView tv_name_1;
    /** name text view */
    @InjectView(R.id.tv_name_2) TextView tv_name_2;
    /** name text view */
    @InjectView(R.id.tv_name_3) TextView tv_name_3;
    /** arrow*/
    @InjectView(R.id.img_change_acc_arrow) ImageView img_change_acc_arrow;
    /**
     * Width in pixels passed to initCircleImage; used only to right-align the arrow.
     */
    private int screenWidth;
    private int pos_x, pos_y;
    /**
     * Next index into studentList that setUpImage will try; it persists between calls, so each
     * arrow tap continues where the previous fill stopped.
     */
    private int change_pos = 0;
    private Context mContext;
    private int loop_times = 0;
    /**
     * Index of the student shown on the main button; setUpImage never puts this index into a slot.
     */
    private int selected_icon_pos = 0;
    private ArrayList<StudentDetailsModel> studentList;
    private RadiaButtonCallbackInterface callback;
    /**
     * Active slots, with textview_arr and rl_arr holding the matching label and container at the
     * same index; its length (0 to 3) bounds every loop over the slots.
     */
    private CircleImageView[] img_view_arr;
    private double arrow_pos_y = 0;

    /** profile button container */
    @InjectView(R.id.rl_switch_profile_1) RelativeLayout rl_switch_profile_1;
    /** profile button container */
    @InjectView(R.id.rl_switch_profile_2) RelativeLayout rl_switch_profile_2;
    /** profile button container */
    @InjectView(R.id.rl_switch_profile_3) RelativeLayout rl_switch_profile_3;

    private RelativeLayout[] rl_arr;
    private TextView[] textview_arr;
    private ArrayList<AccountInfoModel> accountList;
    private WeakReference<Context> weakContext;
    /**
     * Kept so show can unregister the listener it added on a previous open before adding a new
     * one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener arrowLayoutListener;

    public RadialButtonLayout(Context context) {
        this(context, null);
    }

    public RadialButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RadialButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        weakContext = new WeakReference<>(context);
        // Inflates the button layout as children of this frame, so the ids injected below are
        // found inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_radial_buttons, this);

        // In the layout editor preview the injection is skipped, leaving all injected view fields
        // null.
        if (!isInEditMode()) {
            ButterKnife.inject(this);
        }
    }


    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;
    }



    public void initCircleImage(final Context mContext, final ArrayList<StudentDetailsModel> studentList, int selected_icon_pos, int screenWidth){

        this.selected_icon_pos = selected_icon_pos;
        this.change_pos = 0;
        this.mContext = mContext;
        this.studentList = studentList;
        this.screenWidth = screenWidth;
        // An empty list leaves the slot arrays unset, so setMainPosition, setUpImage and show need
        // this method to have run with a non-empty list first.
        if(studentList.size() != 0) {
            // The slot count is min(size - 1, 3): a single student needs none, since the main
            // button already shows it, and from four students on all three slots are used. With
            // one student only img_view_arr is set, and its zero length keeps every slot loop from
            // running.
            if(studentList.size() == 1){
                img_view_arr = new CircleImageView[]{ };
            }
            if(studentList.size() == 2){
                img_view_arr = new CircleImageView[]{ switch_profile_1 };
                textview_arr = new TextView[]{ tv_name_1 };
                rl_arr = new RelativeLayout[]{ rl_switch_profile_1 };
            }else if(studentList.size() == 3){
                img_view_arr = new CircleImageView[]{ switch_profile_1, switch_profile_2 };
                textview_arr = new TextView[]{ tv_name_1, tv_name_2 };
                rl_arr = new RelativeLayout[]{ rl_switch_profile_1, rl_switch_profile_2 };
            }else if(studentList.size() >= 4){
                img_view_arr = new CircleImageView[]{ switch_profile_1, switch_profile_2, switch_profile_3 };
                textview_arr = new TextView[]{ tv_name_1, tv_name_2, tv_name_3 };
                rl_arr = new RelativeLayout[]{ rl_switch_profile_1, rl_switch_profile_2, rl_switch_profile_3 };
            }

            // selected_icon_pos must be a valid index into the list. A null image path shows the
            // bundled default; otherwise Picasso loads from the database helper's base image link
            // with the student's path appended.
            if(this.studentList.get(selected_icon_pos).getProfile_image() == null) {
                switch_profile_main.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
            }else{
                Picasso.with(mContext).load(DatabaseHelper.getInstance(mContext).getImageLink(mContext) + this.studentList.get(selected_icon_pos).getProfile_image()).into(switch_profile_main);
            }

            setUpImage();
        }
    }

    /**
     * Swaps the list without refilling the slots, so tags and labels already shown keep the old
     * entries until setUpImage or initCircleImage runs again.
     */
    public void refreshStudentList(ArrayList<StudentDetailsModel> studentList){
        this.studentList = studentList;
    }

    public void updateProfileImage(ArrayList<StudentDetailsModel> studentList){
        this.studentList = studentList;
        // Applies the same image rule as initCircleImage to the student at the current selected
        // index of the new list.
        if(studentList.get(selected_icon_pos).getProfile_image() == null) {
            switch_profile_main.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
        }else{
            Picasso.with(mContext).load(DatabaseHelper.getInstance(mContext).getImageLink(mContext) + studentList.get(selected_icon_pos).getProfile_image()).into(switch_profile_main);
        }
    }




    /**
     * Fills each slot in turn with the next student from change_pos, wrapping to index 0 at the
     * end of the list and skipping the selected student. Example with 5 students, selected 0 and
     * change_pos 0: the first call skips 0, fills the slots with 1, 2 and 3, and leaves change_pos
     * at 4. An arrow tap then fills 4, wraps and skips 0, fills 1 and 2, and leaves change_pos at
     * 3.
     */
    public void setUpImage(){
        if(img_view_arr.length != 0){
            int i =0;
            while (true)
            {
                if(i == img_view_arr.length){
                    break;
                }
                // Wrapping before the check below lets index 0 also be skipped when it is the
                // selected one.
                if(change_pos >= studentList.size()){
                    change_pos = 0;
                }
                // Skipping does not advance i, so the loop ends only after every slot is filled;
                // this needs at least as many non-selected students as slots, which the slot
                // counts chosen in initCircleImage provide for the list given there.
                if(change_pos == selected_icon_pos){
                    change_pos++;
                    continue;
                }

                img_view_arr[i].setVisibility(View.VISIBLE);
                if(studentList.get(change_pos).getProfile_image() == null) {
                    img_view_arr[i].setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
                }else{
                    Picasso.with(mContext).load(DatabaseHelper.getInstance(mContext).getImageLink(mContext) + studentList.get(change_pos).getProfile_image()).into(img_view_arr[i]);
                    Log.wtf("checking profile image : " , DatabaseHelper.getInstance(mContext).getImageLink(mContext) + studentList.get(change_pos).getProfile_image());
                }
                // The tag carries the student model that onButtonClicked reads back when this slot
                // is tapped.
                img_view_arr[i].setTag(studentList.get(change_pos));

                // English uses name and class_name, and any other language setting uses the _zh
                // fields; in both cases a nickname that is neither null nor empty replaces the
                // name but keeps the class name in the chosen language.
                if(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH){
                    if(studentList.get(change_pos).getNick_name() == null || studentList.get(change_pos).getNick_name().equals("")) {
                        textview_arr[i].setText(studentList.get(change_pos).getName() + " " + studentList.get(change_pos).getClass_name());
                    }else{
                        textview_arr[i].setText(studentList.get(change_pos).getNick_name() + " " + studentList.get(change_pos).getClass_name());
                    }
                }
                else{
                    if(studentList.get(change_pos).getNick_name() == null || studentList.get(change_pos).getNick_name().equals("")) {
                        textview_arr[i].setText(studentList.get(change_pos).getName_zh() + " " + studentList.get(change_pos).getClass_name_zh());
                    }else{
                        textview_arr[i].setText(studentList.get(change_pos).getNick_name() + " " + studentList.get(change_pos).getClass_name_zh());
                    }
                }

                i++;
                change_pos++;
            }
        }
    }


    /**
     * Records the anchor point that show and hide animate from and back to, and places the main
     * button and every active container on it, so the containers start stacked under the main
     * button.
     */
    public void setMainPosition(int x, int y){
        this.pos_x = x;
        this.pos_y = y;
        int i =0;

        this.switch_profile_main.setX(x);
        this.switch_profile_main.setY(y);
        Log.wtf("checking x : " , " " + x);
        Log.wtf("checking y : " , " " + y);
        while (true)
        {
            if(i == img_view_arr.length){
                break;
            }
            rl_arr[i].setX(this.pos_x);
            rl_arr[i].setY(this.pos_y);
            i++;
        }
    }

    public void setCallBack(final RadiaButtonCallbackInterface callback){
        this.callback = callback;
    }

    /**
     * performClick runs the main button's listener, toggling the menu as a tap would; making the
     * button visible first undoes the GONE that setMainProfileIcon sets.
     */
    public void mainClick(){
        switch_profile_main.setVisibility(View.VISIBLE);
        switch_profile_main.performClick();
    }

    /**
     * Toggle the radial profile buttons open or closed
     */
    @OnClick(R.id.switch_profile_main) public void onMainButtonClicked(View btn) {
        if (isOpen) {
            for(int i = 0 ; i < img_view_arr.length ; i++){
                hide(rl_arr[i]);
            }
            isOpen = false;
            // Closing reports null to the callback, which lets it tell a dismissal apart from a
            // profile choice.
            if(callback != null){
                callback.selectAccount(null);
            }
        } else {
            show();
            isOpen = true;
        }
        btn.playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * Closes the menu the same way a main-button tap does, but only if it is open and without the
     * click sound; when the menu is already closed no callback fires.
     */
    public void onMainCallFinish(){
        if (isOpen) {
            for(int i = 0 ; i < img_view_arr.length ; i++){
                hide(rl_arr[i]);
            }
            isOpen = false;
            if(callback != null){
                callback.selectAccount(null);
            }
        }
    }


    /**
     * Select the clicked profile, or rotate the shown profiles when the arrow is clicked
     * @param btn clicked button
     */
    @OnClick({ R.id.switch_profile_1, R.id.switch_profile_2, R.id.switch_profile_3, R.id.img_change_acc_arrow }) public void onButtonClicked(View btn) {
        // For a profile slot, the tag that setUpImage set is sent to the callback; with no
        // callback set, taps on the slots and the arrow do nothing beyond the sound.
        switch (btn.getId()) {
            case R.id.switch_profile_1:
                if(callback != null){
                    clickAction((StudentDetailsModel)switch_profile_1.getTag());
                }
                break;
            case R.id.switch_profile_2:
                if(callback != null){
                    clickAction((StudentDetailsModel)switch_profile_2.getTag());
                }
                break;
            case R.id.switch_profile_3:
                if(callback != null){
                    clickAction((StudentDetailsModel)switch_profile_3.getTag());
                }
                break;
            case R.id.img_change_acc_arrow:

                if(callback != null){
                    // Refills the slots with the next students in rotation, without closing the
                    // menu.
                    setUpImage();
                }

                break;
        }
        btn.playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * Calls the callback without a null check, so callers must have set one through setCallBack.
     */
    public void clickAction(StudentDetailsModel selected_student){
        callback.selectAccount(selected_student);
    }

    /**
     * Loads the image of the student at pos onto the main button and then hides the button; pos
     * must index studentList, and selected_icon_pos is not updated here.
     */
    public void setMainProfileIcon(int pos){
        if(this.studentList.get(pos).getProfile_image() == null) {
            switch_profile_main.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
        }else{
            Picasso.with(mContext).load(DatabaseHelper.getInstance(mContext).getImageLink(mContext) + this.studentList.get(pos).getProfile_image()).into(switch_profile_main);
        }
        switch_profile_main.setVisibility(GONE);
    }




    /**
     * Set child view to return to the original position(sliding down inside main view)
     * @param child child view
     */
    private final void hide(final View child) {
        // Animating to the anchor translation and only going GONE in the end action keeps the
        // slide back visible until it finishes.
        child.animate().setDuration(DURATION_SHORT).translationX(pos_x).translationY(pos_y).withEndAction(new Runnable() {
            @Override
            public void run() {
                child.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Set child view to show infront of the main view by sliding up
     */
    private final void show() {
        // Slots are spaced 40 degrees apart on a 500 pixel radius, starting at angle 0.
        int button_distance = 40;
        double mainCenterX = pos_x - switch_profile_main.getWidth() / 2 ;
        double mainCenterY = pos_y - switch_profile_main.getHeight() / 2 ;
        int angle = 0;
        int radius = 500;
        int i = 0;
        while (true)
        {
            if(i == img_view_arr.length){
                break;
            }
            // The cosine is subtracted and the sine added, so the arc runs from straight left of
            // the anchor downward: for an anchor at (x, y) the three slots land near (x - 500, y),
            // (x - 383, y + 321) and (x - 87, y + 492).
            double childX = pos_x - radius * Math.cos(Math.PI * angle / 180);
            double childY = pos_y + radius * Math.sin(Math.PI * angle / 180);
            // animated first: that cancels a running hide, whose end action makes the container gone
            rl_arr[i].animate().setDuration(DURATION_SHORT).translationX((float)childX).translationY((float)childY).start();
            rl_arr[i].setVisibility(View.VISIBLE);
            angle += button_distance;

            if(i == img_view_arr.length - 1){
                arrow_pos_y = childY;
            }
            i++;

        }


        // The sine of a right angle is 1, so the arrow sits 600 pixels below the anchor, lower
        // than the lowest slot's 492.
        final double finalArrow_pos_y = pos_y + 600 * Math.sin(Math.PI / 2);
        // Positioned in a layout listener so getWidth() returns the measured arrow width. The
        // listener stays registered, so this runs on every layout pass; the one an earlier open
        // added is removed first.
        img_change_acc_arrow.getViewTreeObserver().removeOnGlobalLayoutListener(arrowLayoutListener);
        arrowLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The arrow appears only from five students on, when the non-selected students
                // outnumber the three slots; with four or fewer, every other student is already
                // shown.
                if(studentList.size() >= 5){

                    img_change_acc_arrow.setVisibility(VISIBLE);
                    // Right-aligns the arrow with a 20 pixel margin inside the screen width passed
                    // to initCircleImage.
                    img_change_acc_arrow.setX((float) screenWidth - img_change_acc_arrow.getWidth() - 20.0F);
                    img_change_acc_arrow.setY((float)finalArrow_pos_y);
                }else{
                    img_change_acc_arrow.setVisibility(GONE);
                }
            }
        };
        img_change_acc_arrow.getViewTreeObserver().addOnGlobalLayoutListener(arrowLayoutListener);
    }
}
