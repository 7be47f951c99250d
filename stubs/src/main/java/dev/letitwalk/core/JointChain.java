// Stand-in for Let It Walk's JointChain: only the members the mod calls.
package dev.letitwalk.core;

import org.joml.Vector3d;

public class JointChain {
    private final double[][] pivots;
    private final double[][] axes;
    private final double[] foot;
    private final double[] offsets;

    private JointChain(double[][] pivots, double[][] axes, double[] foot, double[] offsets) {
        this.pivots = pivots;
        this.axes = axes;
        this.foot = foot;
        this.offsets = offsets;
    }

    public static JointChain forLeg(double[][] pivots, double[][] axes, double[] foot, boolean[] swivel,
                                    double[] offsets) {
        return new JointChain(pivots, axes, foot, offsets);
    }

    // The pivots, then the foot, with each joint turned about its axis by its angle less its rest offset.
    public double[][] forward(double[] angles, double[][] out) {
        double[][] points = new double[pivots.length + 1][];
        for (int i = 0; i < pivots.length; i++) points[i] = pivots[i].clone();
        points[pivots.length] = foot.clone();
        for (int joint = pivots.length - 1; joint >= 0; joint--) {
            double turn = angles[joint] - offsets[joint];
            if (turn == 0) continue;
            double[] pivot = pivots[joint];
            for (int k = joint + 1; k < points.length; k++) {
                Vector3d point = new Vector3d(points[k][0] - pivot[0], points[k][1] - pivot[1], points[k][2] - pivot[2])
                        .rotateAxis(turn, axes[joint][0], axes[joint][1], axes[joint][2]);
                points[k] = new double[] { point.x + pivot[0], point.y + pivot[1], point.z + pivot[2] };
            }
        }
        return points;
    }
}
