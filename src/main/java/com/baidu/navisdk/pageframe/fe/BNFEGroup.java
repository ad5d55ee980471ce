/*
 * An abstract module-group base that passes null to its superclass constructor.
 */
package com.baidu.navisdk.pageframe.fe;

import com.baidu.navisdk.uiframe.state.UiStateModuleGroup;

public abstract class BNFEGroup<C>
  extends UiStateModuleGroup<C>
{
  protected BNFEGroup()
  {
    super(null);
  }
}
