/*
 * A Vector of ScriptCommand items with typed access, where an index out of range gives null
 * instead of throwing.
 */
import java.util.Vector;

public final class ObjectList extends Vector {
	public final void clearItems() {
		removeAllElements();
	}
	
	public final ScriptCommand itemAt(int index) {
		if(index < 0 || index >= size()) return null;
		return (ScriptCommand)elementAt(index);
	}
	
	public final void addItem(ScriptCommand command) {
		addElement(command);
	}
}
