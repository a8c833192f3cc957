/*
 * Holds the tuning values used to pick an optimal route among candidate routes, created only
 * through the nested Builder. Each Builder setter range-checks its argument and, when it is out of
 * range, silently keeps the value already held. The defaults are themselves in range, so every
 * built instance has values inside the documented bounds. The private constructor copies the
 * builder's fields, and the class has no setters, so later builder changes do not affect an
 * instance already built. The callback and the sort strategy are taken without any check.
 */
package com.amap.api.navi;

public class AMapRouteOptimalParams {

    /**
     * Always between 0 and 1, since the builder rejects anything else.
     */
    private float mRouteSimilarity;

    /**
     * Always between 1 and 5.
     */
    private int mNextTurnDistance;

    /**
     * The three weights, for time (this field), distance and cost, are each held within 0 to 1.
     * Their defaults of 0.5, 0.3 and 0.2 add up to 1, but the setters do not keep that sum;
     * routeTimeWeight(0.9) with the other defaults gives 1.4.
     */
    private float mRouteTimeWeight;

    private float mRouteDistanceWeight;

    private float mRouteCostWeight;

    /**
     * Always between 1 and 5.
     */
    private int mDistance2Congestion;

    /**
     * At least 10, with no upper bound.
     */
    private int mCongestionPassageTime;

    /**
     * Between 10 and 120, stored as an int.
     */
    private int mCalcRouteTimeInterval;

    private AMapOptimalRouteCallback mAMapOptimalRouteCallback;

    /**
     * The constructor overwrites this with the builder's value, which is null if
     * routeSortStrategy(null) was called.
     */
    private AMapRouteSortStrategy mAMapRouteSortStrategy = AMapRouteSortStrategy.SORT_BY_ROUTE_SIMILARITY;

    /**
     * Each call returns a new builder holding the defaults, so builders are not shared.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Primitives are copied by value; the callback and strategy references are shared with the
     * builder.
     */
    private AMapRouteOptimalParams(Builder builder) {
        this.mRouteSimilarity = builder.routeSimilarity;
        this.mNextTurnDistance = builder.nextTurnDistance;
        this.mRouteTimeWeight = builder.routeTimeWeight;
        this.mRouteDistanceWeight = builder.routeDistanceWeight;
        this.mRouteCostWeight = builder.routeCostWeight;
        this.mDistance2Congestion = builder.distance2Congestion;
        this.mCongestionPassageTime = builder.congestionPassageTime;
        this.mCalcRouteTimeInterval = builder.calcRouteTimeInterval;
        this.mAMapOptimalRouteCallback = builder.optimalRouteCallback;
        this.mAMapRouteSortStrategy = builder.routeSortStrategy;
    }


    /**
     * 获取触发多路径计算的间隔
     *
     * @return 计算间隔
     */
    public float getCalcRouteTimeInterval() {
        // The int field is widened to float on return, so 30 comes back as 30.0.
        return this.mCalcRouteTimeInterval;
    }

    /**
     * 获取通过堵车点的时间
     *
     * @return 通过堵车点的时间
     */
    public int getCongestionPassageTime() {
        return this.mCongestionPassageTime;
    }

    /**
     * 获取接近堵车点的判定距离
     *
     * @return 判定距离
     */
    public int getDistance2Congestion() {
        return this.mDistance2Congestion;
    }

    /**
     * 获取接近路径转弯的提前通知距离
     *
     * @return 提前通知距离
     */
    public int getNextTurnDistance() {
        return this.mNextTurnDistance;
    }

    /**
     * 获取优选路径回调
     *
     * @return AMapOptimalRouteCallback 候选路径数据接口类
     */
    public AMapOptimalRouteCallback getOptimalRouteCallback() {
        return this.mAMapOptimalRouteCallback;
    }

    /**
     * 获取优先路径的排序规则
     *
     * @return AMapRouteSortStrategy 排序规则
     */
    public AMapRouteSortStrategy getOptimalRouteSortStrategy() {
        return this.mAMapRouteSortStrategy;
    }

    /**
     * 获取当前路径花费的权重值
     *
     * @return float 当前路径花费的权重值
     */
    public float getRouteCostWeight() {
        return this.mRouteCostWeight;
    }

    /**
     * 获取当前路径长度权重值
     *
     * @return float 当前路径长度权重值
     */
    public float getRouteDistanceWeight() {
        return this.mRouteDistanceWeight;
    }

    /**
     * 获取判断两条路径相似度的阈值，取值范围0-1
     *
     * @return float 相似度阈值
     */
    public float getRouteSimilarity() {
        return this.mRouteSimilarity;
    }

    /**
     * 获取当前路径预计通行时间的权重值
     *
     * @return float 当前路径预计通行时间的权重值
     */
    public float getRouteTimeWeight() {
        return this.mRouteTimeWeight;
    }

    /**
     * Each field starts at a default that already passes its own setter's check, so a builder with
     * no calls still yields valid params.
     */
    public static class Builder {
        /**
         * 计算多条路线的相似度的阈值，为0-1之间的数值，默认为0.5
         */
        private float routeSimilarity = 0.5f;

        /**
         * 计算多条路线接近转弯点的距离，默认为1，范围1-5
         */
        private int nextTurnDistance = 1;

        /**
         * 当前路径费用权重，为0-1之间的数值，默认为0.2
         */
        private float routeCostWeight = 0.2f;

        /**
         * 当前路径长度权重,用于计算路线权重
         */
        private float routeDistanceWeight = 0.3f;

        /**
         * 当前路径预计通行时间的权重值
         */
        private float routeTimeWeight = 0.5f;

        /**
         * 计算接近堵车点的距离，默认1，范围1-5
         */
        private int distance2Congestion = 1;

        /**
         * 计算通过堵车点的时间，默认10，不小于10
         */
        private int congestionPassageTime = 10;

        /**
         * 计算触发多路径计算的间隔，默认10，范围10-120之间
         */
        private int calcRouteTimeInterval = 10;

        /**
         * 提供候选路径的回调
         */
        private AMapOptimalRouteCallback optimalRouteCallback;

        /**
         * 候选路径的排序策略
         */
        private AMapRouteSortStrategy routeSortStrategy = AMapRouteSortStrategy.SORT_BY_ROUTE_SIMILARITY;

        /**
         * Each call makes a new instance from the current values, so one builder can be reused;
         * later setter calls do not change params already built.
         */
        public AMapRouteOptimalParams build(){
            return new AMapRouteOptimalParams(this);
        }

        public Builder calcRouteTimeInterval(int calcRouteTimeInterval) {
            // Out-of-range values are ignored: 5 or 150 leave the current value (10 by default) in
            // place, while 60 is stored.
            if (calcRouteTimeInterval >= 10 && calcRouteTimeInterval <= 120){
                this.calcRouteTimeInterval = calcRouteTimeInterval;
            }
            return this;
        }

        public Builder congestionPassageTime(int congestionPassageTime) {
            // No upper bound; 9 is ignored and 500 is accepted.
            if (congestionPassageTime >= 10) {
                this.congestionPassageTime = congestionPassageTime;
            }
            return this;
        }

        public Builder distance2Congestion(int distance2Congestion) {
            // 0 or 6 is ignored, leaving the previous value, which is 1 by default.
            if (distance2Congestion >= 1 && distance2Congestion <= 5) {
                this.distance2Congestion = distance2Congestion;
            }
            return this;
        }

        public Builder nextTurnDistance(int nextTurnDistance) {
            // Same 1 to 5 rule: 3 is stored, while 0 or 6 leaves the previous value.
            if (nextTurnDistance >= 1 && nextTurnDistance <= 5) {
                this.nextTurnDistance = nextTurnDistance;
            }
            return this;
        }

        public Builder optimalRouteCallback(AMapOptimalRouteCallback mAMapOptimalRouteCallback) {
            // Not validated; passing null clears any callback set earlier.
            this.optimalRouteCallback = mAMapOptimalRouteCallback;
            return this;
        }

        public Builder routeCostWeight(float routeCostWeight) {
            // NaN fails both comparisons and is ignored, as are negative values or values such as
            // 1.5.
            if (routeCostWeight >= 0 && routeCostWeight <= 1) {
                this.routeCostWeight = routeCostWeight;
            }
            return this;
        }

        public Builder routeDistanceWeight(float routeDistanceWeight) {
            if (routeDistanceWeight >= 0 && routeDistanceWeight <= 1) {
                this.routeDistanceWeight = routeDistanceWeight;
            }
            return this;
        }

        public Builder routeSimilarity(float routeSimilarity) {
            if (routeSimilarity >= 0 && routeSimilarity <= 1) {
                this.routeSimilarity = routeSimilarity;
            }
            return this;
        }

        public Builder routeSortStrategy(AMapRouteSortStrategy routeSortStrategy) {
            // Not validated; null is stored and returned by getOptimalRouteSortStrategy.
            this.routeSortStrategy = routeSortStrategy;
            return this;
        }

        public Builder routeTimeWeight(float routeTimeWeight) {
            // Checked on its own, with no regard to the other two weights.
            if (routeTimeWeight >= 0 && routeTimeWeight <= 1) {
                this.routeTimeWeight = routeTimeWeight;
            }
            return this;
        }
    }
}
