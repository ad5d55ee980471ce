// Stands in for the picker item interface of the Android-PickerView library (IPickerViewData),
// under the obfuscated name the code imports: an item shown in a picker wheel gives its label.
package b.b.b;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An item a picker wheel shows; the wheel draws {@link #getPickerViewText()} for it.
 */
public interface a_2 extends IPickerViewData {
}
