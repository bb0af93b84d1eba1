package hk.edu.drarovia.Widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One slide of the image sliders. It uses the slider library's text slide layout, but the
 * description bar is shown only when a description was given, so a plain image slide has no
 * empty dark strip over its bottom.
 */
public class CustomTextSliderView extends BaseSliderView {

    public CustomTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(com.daimajia.slider.library.R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        TextView description = (TextView) v.findViewById(com.daimajia.slider.library.R.id.description);
        View descriptionLayout = v.findViewById(com.daimajia.slider.library.R.id.description_layout);

        if (TextUtils.isEmpty(getDescription())) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            description.setText(getDescription());
        }

        // Loads the image set through image(...) into the slide and wires the slide click.
        bindEventAndShow(v, target);
        return v;
    }
}
