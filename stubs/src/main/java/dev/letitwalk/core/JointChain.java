// Stand-in for Let It Walk's JointChain: only the members the mod calls.
package dev.letitwalk.core;

public class JointChain {
    public static JointChain forLeg(double[][] pivots, double[][] axes, double[] foot, boolean[] swivel,
                                    double[] offsets) {
        return new JointChain();
    }

    public double[][] forward(double[] angles, double[][] out) {
        return new double[0][];
    }
}
