package com.cn.tc.client.eetopin.callback;

import com.cn.tc.client.eetopin.entity.MaterialAttr;
import com.cn.tc.client.eetopin.entity.MaterialInfo;

/**
 * Told of the choices in a material picker: each chosen or dropped value while the choice is
 * incomplete, and the material once every attribute is chosen (null when none matches).
 */
public interface SkuSelectListener {
	void onAttrSelected(MaterialAttr attr);

	void onAttrUnselected(MaterialAttr attr);

	void onSkuSelected(MaterialInfo sku);
}
