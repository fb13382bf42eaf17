package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Between a Float property and a formatted field's value, which may be any Number type. Null
 * passes unchanged.
 */
public class FloatConverter extends Converter<Object, Object> {

    @Override
    public Object convertForward(Object value) {
        return value;
    }

    @Override
    public Object convertReverse(Object value) {
        // A formatted field may commit Long or Double; the bound Float property needs it narrowed.
        return value == null ? null : ((Number) value).floatValue();
    }
}
