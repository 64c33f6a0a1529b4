/*
 * A straight line in slope-intercept form, y = slope * x + intercept, with helpers for a
 * perpendicular, a parallel offset and an intersection.
 */
package reader.anim;

class Line {
    public float slope;// 斜率
    private float intercept;//截距

    public Line(float x1, float y1, float x2, float y2) {
        // A horizontal line is given slope 0.01 and a vertical one 9999, which keeps the slope
        // finite and nonzero for -1 / slope and xForY. Two identical points count as horizontal.
        if (y2 == y1)
            this.slope = 0.01f;
        else if (x2 == x1) {
            this.slope = 9999f;
        } else
            this.slope = (y2 - y1) / (x2 - x1);
        this.intercept = y1 - this.slope * x1;
    }

    public Line(float slope, float x, float y) {
        if (slope == 0) {
            this.slope = 0.01f;
        } else {
            this.slope = slope;
        }
        this.intercept = y - x * slope;
    }

    /**
     * 创建一条截距式直线
     *
     * @param slope     斜率
     * @param intercept 截距【y = slope * x + intercept】
     */
    public Line(float slope, float intercept) {
        if (slope == 0) {
            this.slope = 0.01f;
        } else {
            this.slope = slope;
        }
        this.intercept = intercept;
    }

    /**
     * 求出一条垂直于该直线且经过点(x, y)的直线方程
     */
    public Line perpendicularThrough(float x, float y) {
        // The perpendicular slope is -1 / slope, and the intercept makes the line pass through (x,
        // y). Example: slope 2 at (4, 1) gives slope -0.5 and intercept 3.
        return new Line(-1 / this.slope, x / this.slope + y);
    }

    /**
     * 求出该直线的平行线
     */
    public Line offsetLine(double offSet, boolean down) {
        // The perpendicular distance offSet is turned into a vertical gap added to or taken from
        // the intercept. Example: slope 1 with offset 10 gives about 14.14.
        double verticalDis = offSet / Math.cos(Math.atan(slope));
        if (down) {
            return new Line(slope, (float) verticalDis + intercept);
        } else {
            return new Line(slope, intercept - (float) verticalDis);
        }
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1));
    }

    public float xForY(float y) {
        return (y - intercept) / slope;
    }

    public float yForX(float x) {
        return slope * x + intercept;
    }

    public static float[] intersection(Line l1, Line l2) {
        // Solves slope1 * x + b1 = slope2 * x + b2 for x, then reads y from the first line.
        float x = (l1.intercept - l2.intercept) / (l2.slope - l1.slope);

        float y = l1.slope * x + l1.intercept;
        return new float[]{x, y};
    }
}
