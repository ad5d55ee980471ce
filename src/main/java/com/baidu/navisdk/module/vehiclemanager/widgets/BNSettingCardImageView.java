/*
 * A card widget built on a constraint layout that inflates a fixed layout into itself and looks up
 * four child views: the card container, a title, a tip line and an icon. The title and tip texts
 * come from XML attributes at construction time. Images are supplied later by URL: one call puts
 * the loaded drawable on the card container's background, and another loads straight into the icon
 * view. Getters expose the inflated children so callers can restyle them.
 */
package com.baidu.navisdk.module.vehiclemanager.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.navisdk.imageloader.ImageLoader;
import com.baidu.navisdk.imageloader.target.ImageLoaderCustomTarget;

public final class BNSettingCardImageView
  extends ConstraintLayout
{
  private final View mLayout;
  private final View mCardLayout;
  private final TextView mTitle;
  private final TextView mTips;
  private final ImageFilterView mIcon;
  
  public BNSettingCardImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Passing this as the root attaches the layout to this view, so inflate returns this view
    // itself and the lookups below search its new children.
    this.mLayout = LayoutInflater.from(context).inflate(com.baidu.navisdk.embed.R.layout.nsdk_layout_setting_card_image_view, this);
    this.mCardLayout = this.mLayout.findViewById(com.baidu.navisdk.embed.R.id.card_layout);
    this.mTitle = ((TextView)this.mLayout.findViewById(com.baidu.navisdk.embed.R.id.style_title));
    this.mTips = ((TextView)this.mLayout.findViewById(com.baidu.navisdk.embed.R.id.style_tips));
    this.mIcon = ((ImageFilterView)this.mLayout.findViewById(com.baidu.navisdk.embed.R.id.ai_human_icon));
    // If an attribute is absent from the XML, getString gives null and setText(null) leaves the
    // text empty; the array is recycled once both values are read.
    TypedArray array = context.obtainStyledAttributes(attrs, com.baidu.navisdk.embed.R.styleable.BNSettingCardImageView);
    this.mTitle.setText(array.getString(com.baidu.navisdk.embed.R.styleable.BNSettingCardImageView_titleText));
    this.mTips.setText(array.getString(com.baidu.navisdk.embed.R.styleable.BNSettingCardImageView_tipsText));
    array.recycle();
  }
  
  // Loads the image at the given address and sets it as the card's background.
  public final void loadCardBackground(String url)
  {
    // Loading is asynchronous, so the background changes only when the target's ready callback
    // fires.
    ImageLoader.with(getContext()).load(url).into(new ImageLoaderCustomTarget<Drawable>()
    {
      @Override
      public void onImageLoaderResourceReady(Drawable drawable)
      {
        BNSettingCardImageView.this.getMCardLayout().setBackground(drawable);
      }
    });
  }
  
  /**
   * The loader sets the result on the icon view directly, without a custom target.
   */
  public final void loadIcon(String url)
  {
    ImageLoader.with(getContext()).load(url).into(this.mIcon);
  }
  
  /**
   * Callers can restyle this container, for example by overriding the background set by
   * loadCardBackground.
   */
  public final View getMCardLayout()
  {
    return this.mCardLayout;
  }
  
  public final ImageFilterView getMIcon()
  {
    return this.mIcon;
  }
  
  public final View getMLayout()
  {
    return this.mLayout;
  }
  
  public final TextView getMTips()
  {
    return this.mTips;
  }
  
  public final TextView getMTitle()
  {
    return this.mTitle;
  }
}
