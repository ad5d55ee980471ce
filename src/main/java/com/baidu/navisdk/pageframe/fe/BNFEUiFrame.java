/*
 * A frame base for content of type C that passes null for all three superclass constructor
 * arguments.
 */
package com.baidu.navisdk.pageframe.fe;

import com.baidu.navisdk.pageframe.ui.BNStoreUiFrame;
import com.baidu.navisdk.pageframe.ui.UiFrameContent;

public class BNFEUiFrame<C extends UiFrameContent>
  extends BNStoreUiFrame<C>
{
  protected BNFEUiFrame()
  {
    super(null, null, null);
  }
}
