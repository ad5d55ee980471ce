// Stand-in for the Baidu Map SDK's WalkingRoutePlanOption: what a walking route search asks for.
package com.baidu.mapapi.search.route;

/** The end points of a walking route search. */
public class WalkingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
