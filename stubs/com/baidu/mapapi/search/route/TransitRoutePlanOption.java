// Stand-in for the Baidu Map SDK's TransitRoutePlanOption: what a transit route search asks for.
package com.baidu.mapapi.search.route;

/** The end points of a transit route search. */
public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    String city;

    /** The city the transit search is made in. */
    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
