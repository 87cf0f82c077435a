package cn.tt100.pedometer.widget.wheel;

import java.util.List;
import java.util.Map;

/**
 * The simple List wheel adapter
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    /**
     * Returned by getMaximumLength when the one-argument constructor is used.
     */
    public static final int DEFAULT_LENGTH = -1;

    // length
    private int length;

    /**
     * items
     */
    private List<Map<String, Object>> items;

    /**
     * Constructor
     *
     * @param data
     * @param length the wheel items length
     */
    public ListWheelAdapter(List<Map<String, Object>> data, int length) {
        // The list is kept as given, not copied.
        items = data;
        this.length = length;
    }

    /**
     * Contructor
     *
     * @param data
     */
    public ListWheelAdapter(List<Map<String, Object>> data) {
        this(data, DEFAULT_LENGTH);
    }

    @Override
    public int getMaximumLength() {
        // Returns the constructor value unchanged, which is -1 by default.
        return length;
    }

    @Override
    public int getItemsCount() {
        return 0;
    }

    @Override
    public String getItem(int index) {
        return null;
    }
}
