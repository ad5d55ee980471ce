// Stand-in for the Baidu Navigation SDK's UiStateModuleGroup, the base of the SDK's page module
// groups (the repo's decompiled BNFEGroup extends it). No navigation page runs here; it holds the
// context it is given.
package com.baidu.navisdk.uiframe.state;

/** A group of UI state modules working on one context. */
public abstract class UiStateModuleGroup<C> {
    protected final C context;

    protected UiStateModuleGroup(C context) {
        this.context = context;
    }
}
