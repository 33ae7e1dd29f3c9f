/*
 * A Vector of Widgets. disposeAll releases every widget and then empties the list, removeWidget
 * releases a widget before removing it, and widgetAt returns null for an index out of range.
 */
import java.util.Vector;

public final class WidgetList extends Vector {
	public final void disposeAll() {
		int count = size();
		for(int i = 0; i < count; i++) widgetAt(i).release();
		removeAllElements();
	}
	
	public final Widget widgetAt(int index) {
		if(index < 0 || index >= size()) return null;
		return ((Widget)elementAt(index));
	}
	
	public final void addWidget(Widget widget) {
		addElement(widget);
	}
	
	public final void removeWidget(Widget widget) {
		widget.release();
		removeElement(widget);
	}
}
