/*
 * Shows a preference row whose widget is a button from the linkframe layout. Clicking the button
 * saves the current time as a string, so each press stores a new value.
 */
package com.garmelio.kolesov.plasticinejungle;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class HyperLinkPreference extends Preference
{
  private String mURL;
  private String mTitle;
  
  /**
   * This constructor reads no attributes, so mURL and mTitle stay null and the button keeps the
   * text from its layout.
   */
  public HyperLinkPreference(Context context)
  {
	super(context);	  
    setWidgetLayoutResource(R.layout.linkframe);
  }

  public HyperLinkPreference(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.preferenceStyle);
  }

  public HyperLinkPreference(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
      
    // Reads attribute index 0 as the URL and index 1 as the title; the TypedArray is recycled once
    // both strings have been copied out.
    final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HyperLinkPreference, defStyle, 0);
    mURL = attributes.getString(0);
    mTitle = attributes.getString(1);
    attributes.recycle();
    setWidgetLayoutResource(R.layout.linkframe);
  }


  @Override
  protected void onBindView(View view)
  {
    super.onBindView(view);
    // The row's children are stacked vertically, and the widget frame is widened to the full row
    // width so that the button spans it.
    if (view instanceof LinearLayout)
    {
      LinearLayout layout = (LinearLayout) view;
      layout.setOrientation(LinearLayout.VERTICAL);
    }
    View imageFrame = view.findViewById(android.R.id.widget_frame);
    if (imageFrame != null) imageFrame.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
    
    Button button = (Button) view.findViewById(R.id.linkButton);
    // The button text is replaced by mTitle only when mURL is non-null; otherwise the text from
    // the layout stays.
    if (mURL != null) 
    	button.setText(mTitle);

 
    button.setOnClickListener(new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		// store a new value so that change listeners get notified
    		persistString("" + System.currentTimeMillis());
    	}
    });
     }
}
