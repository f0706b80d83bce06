/*
 * Holds one int layout value; the nested builder stores it through a chainable setter and build
 * copies it into a new AdLayout.
 */
package app.ad.prime;

public class AdLayout {
    public int layout;

    public static class AdLayoutBuilder {
        public int layout;

        public AdLayoutBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public AdLayout build() {
            AdLayout adLayout = new AdLayout();
            adLayout.layout = this.layout;
            return adLayout;
        }
    }
}
