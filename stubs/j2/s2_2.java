// Stand-in for the Google Mobile Ads start-up completion listener, tied to its start-up manager.
package j2;

public class s2_2 {
    public final t2_2 a;

    public s2_2(t2_2 manager) {
        this.a = manager;
    }
}
