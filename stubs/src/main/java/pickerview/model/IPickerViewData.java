package pickerview.model;

/** Stand-in (picker library, not served by any registry): an option that names its own text in a wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
