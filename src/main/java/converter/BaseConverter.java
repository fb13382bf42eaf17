package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Converter between stored codes and display labels. getModel gives the labels for a combo box
 * bound through the same converter.
 */
public abstract class BaseConverter extends Converter<Object, Object> {

    /**
     * Its items should be the labels convertForward yields, so the selection matches.
     */
    public abstract ComboBoxModel getModel();
}
