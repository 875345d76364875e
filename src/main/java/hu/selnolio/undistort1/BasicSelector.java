/*
 * Holds a fixed array of choices and a cursor into it that moves by signed steps and wraps around
 * at both ends.
 */
package hu.selnolio.undistort1;

public class BasicSelector<T> {
    private T[] elements;
	private int selected=0;

    public BasicSelector( T... elements ) {
        this.elements=elements;

    }
    
    public T getSelectedElement() {
        return elements[selected];
    }

	public void change(int i) {
        // Adding the length keeps the sum non-negative for steps down to -length: with 4 elements
        // at index 0, change(-1) gives (0-1+4)%4=3. An empty array makes this divide by zero.
        selected=(selected+i+elements.length)%elements.length;
    }

	public int getSelectedIndex() {
		return selected;
	}
}
