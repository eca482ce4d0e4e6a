package app.chat;

import app.prefs.BrandingFlow;

import app.model.Branding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Each collect call wraps the given collector in a new BrandingMappingCollector bound to mapper.
 */
public final class BrandingFlowAdapter implements Flow<Branding> {
   public final BrandingUpdater mapper;
   public final BrandingFlow source;

   public BrandingFlowAdapter(BrandingFlow source, BrandingUpdater mapper) {
      this.source = source;
      this.mapper = mapper;
   }

   // collects the source flow through a BrandingMappingCollector wrapping the given collector
   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      Object result;
      // The suspended marker must be returned as is so the coroutine can resume. Any other
      // completion becomes Unit.
      if ((result = this.source.collect(new BrandingMappingCollector(collector, this.mapper), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
